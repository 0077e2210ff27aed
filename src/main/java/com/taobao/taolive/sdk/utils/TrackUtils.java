/*
 * Holds names for user-tracking events and argument prefixes, and sends one button-click event
 * through TBS.Adv.ctrlClicked. Most ARG_ prefixes end in "=", so appending a value forms a
 * "key=value" argument.
 */
package com.taobao.taolive.sdk.utils;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;

public class TrackUtils {
    /**
     * These first twelve fields are static but not final, so any code can reassign them at runtime
     * and every later reader sees the new value.
     */
    public static String PAGE_TAOLIVE_WATCH = "Page_TaobaoLiveWatch";
    public static String CMD_ACCOUNT_CANCEL = "AccountCancel";
    public static String CLICK_GOODS_LIST = "Goodslist";
    public static String CLICK_GOODS_BUY = "GoodsBuy";
    public static String CLICK_SHARE_LIVE = "ShareLive";
    public static String CLICK_ANCHOR_INFO_REPLAY = "Replay";
    public static String CLICK_ANCHOR_INFO_HEAD = "AnchorPage";
    public static String CLICK_ANCHOR_INFO_SUBSCRIBE = "Remind2";
    public static String CLICK_ANCHOR_INFO_REPLAY_ITEM = "Replayitem";
    public static String CLICK_NOTIFY = "Remind1";
    public static String CLICK_MORE_NOTIFY = "MoreRemind";
    public static String CLICK_ACCOUNT_FOLLOW = "AccountFollow";
    public static final String CLICK_SHOW_DIALOG = "Show_Wohaoka";
    public static final String CLICK_CARD = "Card";
    public static final String CLICK_LIKE = "Like";
    public static final String CLICK_COMMENT_SEND = "CommentSend";
    public static final String CLICK_RETRY_FAILED = "RetryFaild";
    public static final String CLICK_NOT_ALIVE = "NotAlive";//不是直播
    public static final String ARG_ACCOUNT_ID = "account_id=";
    public static final String ARG_ACCOUNT_TYPE = "accounttype=";
    public static final String ARG_FEED_ID = "feed_id=";
    public static final String ARG_FEED_TYPE = "feedtype=";
    public static final String ARG_ITEM_ID = "item_id=";
    public static final String ARG_LIVE_STATUS = "livestatus";//直播状态
    public static final String ARG_SCM = "scm=";
    public static final String ARG_TRACKINFO = "trackInfo=";

    /**
     * 按钮点击埋点
     *
     * @param pageName    埋点页面名
     * @param accountId   关注id
     * @param accountType 关注类型
     */
    public static void trackBtnByAccountId(String pageName, String accountId, int accountType) {
        // Sends CT.Button with the page name and two "key=value" arguments: accountId "123" and
        // accountType 1 give "account_id=123" and "accounttype=1", and a null accountId becomes
        // "account_id=null".
        TBS.Adv.ctrlClicked(CT.Button,
                pageName,
                ARG_ACCOUNT_ID + accountId,
                ARG_ACCOUNT_TYPE + accountType);
    }

}
