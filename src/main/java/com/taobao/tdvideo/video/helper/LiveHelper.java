/*
 * Shared state and lookups for the live room currently open. init stores the room detail model and
 * the video view. Role checks compare a uid against the model's anchor and assistant lists. Chat
 * names, avatars and nick names use those checks to prefer the aliases and pictures configured for
 * the room. getModel never returns null, because it creates an empty model when none is set.
 * Methods that read the field directly instead fall back to false or an empty string before init
 * or after destroy. onResume and onPause keep a foreground flag.
 */
package com.taobao.tdvideo.video.helper;

import android.text.TextUtils;

import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.taolive.sdk.core.TBLiveRuntime;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;
import com.taobao.tdvideo.core.external.utils.TDUtils;
import com.taobao.tdvideo.core.utils.AnyImageLoadHelper;
import com.taobao.tdvideo.core.utils.ListUtils;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.tdvideo.video.api.LiveDetailModel;
import com.taobao.tdvideo.video.model.TDLiveUser;

import java.util.Locale;

/**
 * 直播中的一些工具方法，主要与直播业务相关
 */
public class LiveHelper {

    public static final int TYPE_USER_NORMAL     = 0;
    public static final int TYPE_USER_ANCHOR     = 1;
    public static final int TYPE_USER_ASSISTANTS = 2;

    private static LiveHelper     INSTANCE = new LiveHelper();
    private LiveDetailModel            mModel;
    private TaoLiveVideoView  mVideoView;
    /**
     * Set by onResume and cleared by onPause; it stays false until the first onResume.
     */
    private boolean           mIsInFrontGround;

    private LiveHelper() {
    }

    /**
     * Both init overloads only store a reference. The model and the video view are set
     * independently, so either may be missing.
     */
    public void init(LiveDetailModel model) {
        mModel = model;
    }

    public void init(TaoLiveVideoView videoView) {
        mVideoView = videoView;
    }

    /**
     * After this call, getModel hands out a fresh empty model. Role, ban and view-count methods
     * that read the field directly return false or an empty string.
     */
    public void destroy() {
        mModel = null;
        if (mVideoView != null) {
            mVideoView = null;
        }
    }

    public static LiveHelper getInstance() {
        return INSTANCE;
    }

    public boolean isTypeAnchor(String uid) {
        // With no room loaded or no anchors, nobody counts as an anchor. Otherwise the first
        // anchor whose uid equals the given one decides, and a null uid never matches.
        if (mModel == null || ListUtils.isEmpty(mModel.getAnchor())) {
            return false;
        }
        for (TDLiveUser anchor : mModel.getAnchor()) {
            if (anchor != null && anchor.getTbUid().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    public boolean isTypeAssistants(String uid) {
        if (mModel == null || ListUtils.isEmpty(mModel.getAssistants())) {
            return false;
        }
        for (TDLiveUser assistants : mModel.getAssistants()) {
            if (assistants != null && assistants.getTbUid().equals(uid)) {
                return true;
            }
        }
        return false;
    }

    public boolean isTypeAnchorOrAssistants(String uid) {
        return isTypeAnchor(uid) || isTypeAssistants(uid);
    }

    public LiveDetailModel getModel() {
        if (mModel == null) {
            mModel = new LiveDetailModel();
            LogUtils.warnWithCaller("null");
        }
        return mModel;
    }

    /**
     * 当前用户是否已被禁言
     */
    public boolean isBanned() {
        // Only the string "1" means banned; any other value, null included, means not banned.
        return mModel == null ? false : "1".equals(mModel.getIsBanned());
    }

    /**
     * 是否开启全体禁言, 主播 助教 不在禁言范围内
     */
    public boolean isAllBanned() {
        if (mModel == null) {
            return false;
        } else {
            // The exemption is checked against the logged-in user's uid. Anchors and assistants
            // can therefore keep chatting while everyone else is muted.
            String currentUserUid = TBLiveRuntime.getInstance().getLoginStrategy().getUserId();
            return "1".equals(mModel.getIsAllBanned()) && !isTypeAnchorOrAssistants(currentUserUid);
        }
    }

    /**
     * 是否当前用户
     */
    public boolean isCurrentUser(String uid) {
        String currentUserUid = TBLiveRuntime.getInstance().getLoginStrategy().getUserId();
        // An empty login uid, as when no one is logged in, never matches.
        return !TextUtils.isEmpty(currentUserUid) && currentUserUid.equals(uid);
    }

    /**
     * Splits milliseconds into hours, minutes and seconds, and shows hours only when they are
     * non-zero. For 3725000 ms: 3725 s, 62 min and 1 h, then the remainders 5 s and 2 min, giving
     * "01:02:05". For 65000 ms the result is "01:05". Hours are not wrapped, so 100 hours prints
     * as "100:00:00".
     */
    public String getVideoTime(int time) {
        StringBuilder videoTime = new StringBuilder();
        int second = time / 1000;
        int minute = second / 60;
        int hour = second / 3600;
        second = second % 60;
        minute = minute % 60;
        if (hour > 0) {
            videoTime = new StringBuilder(String.format(Locale.getDefault(),"%02d:%02d:%02d", hour, minute, second));
        } else {
            videoTime = new StringBuilder(String.format(Locale.getDefault(),"%02d:%02d", minute, second));
        }
        return videoTime.toString();
    }

    public String getPvStr() {
        // The view count comes from the video engine's live data, and is 0 when that data or its
        // video info is missing.
        long PV = (TBLiveVideoEngine.getInstance().getLiveDataModel() != null
                   && TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo != null)
                  ? TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo.viewCount : 0L;

        return getPvStr(PV);
    }

    public String getPvStr(long PV) {
        if (mModel == null) {
            return "";
        }

        String pv = String.valueOf(PV);
        // From 10000 up, the count is shown in units of ten thousand with two decimals: 12345
        // becomes "1.23万". Float keeps about seven significant digits.
        if (PV >= 10000L) {
            pv = String.format(Locale.getDefault(), "%.2f万", PV / 10000.0F);
        }

        // Room status picks the wording: 0 gives "joined", 1 "watching now", and 2 or 3 "watched".
        // Any other status returns an empty string, even when the count is known.
        if (mModel.getRoomStatus() == 0) {
            return pv + "人已参加";
        } else if (mModel.getRoomStatus() == 1) {
            return pv + "人正在看";
        } else if (mModel.getRoomStatus() == 2 || mModel.getRoomStatus() == 3) {
            return pv + "人看过";
        }
        return "";
    }

    /**
     * 对于自己的显示为 "我说"
     *
     * @param nick nick
     * @return 聊聊框中显示的用户昵称
     */
    public String getChatUserName(String nick, String tbUid) {
        return getChatUserName(nick, tbUid, true);
    }

    /**
     * @param isFilterNick 是否对观众昵称做遮挡处理
     */
    public String getChatUserName(String nick, String tbUid, boolean isFilterNick) {
        String userName = "";
        if (TextUtils.isEmpty(nick)) {
            return userName;
        }
        // 自己
        if (isCurrentUser(tbUid)) {
            userName = "我说";
        }
        // 主播
        else if (isTypeAnchor(tbUid)) {
            userName = getAnchorAliasName(nick, tbUid) + "   主播";
        }
        // 助教
        else if (isTypeAssistants(tbUid)) {
            userName = getAssistantAliasName(nick, tbUid) + "   助教";
        }
        // 观众
        else {
            // Viewers' nicks are masked by default; the three-argument form lets callers show them
            // as sent.
            userName = isFilterNick ? TDUtils.maskText(nick) : nick;
        }
        return userName;
    }

    /**
     * 获取主播昵称
     *
     * @param nick 昵称
     * @return 优先直播间配置的别名，否则返回传入的昵称
     */
    public String getAnchorAliasName(String nick, String tbUid) {
        // Returns the given nick when there is no room, no anchors or no uid. A matching anchor
        // with an empty alias also yields the nick.
        if (mModel == null || ListUtils.isEmpty(mModel.getAnchor()) || TextUtils.isEmpty(tbUid)) {
            return nick;
        }
        for (TDLiveUser user : mModel.getAnchor()) {
            if (tbUid.equals(user.getTbUid())) {
                if (!TextUtils.isEmpty(user.getAlias())) {
                    return user.getAlias();
                }
                return nick;
            }
        }
        return nick;
    }

    /**
     * 获取助教昵称
     *
     * @param nick 昵称
     * @return 优先直播间配置的别名，否则返回传入的昵称
     */
    public String getAssistantAliasName(String nick, String tbUid) {
        // Same lookup as for anchors, over the assistant list.
        if (mModel == null || ListUtils.isEmpty(mModel.getAssistants()) || TextUtils.isEmpty(tbUid)) {
            return nick;
        }
        for (TDLiveUser user : mModel.getAssistants()) {
            if (tbUid.equals(user.getTbUid())) {
                if (!TextUtils.isEmpty(user.getAlias())) {
                    return user.getAlias();
                }
                return nick;
            }
        }
        return nick;
    }

    /**
     * 获取主播头像url
     */
    public String getAnchorAvatarUrl(String uid) {
        // Any miss falls back to the generic avatar URL built from the uid, including a matching
        // anchor with no picture.
        if (mModel == null || ListUtils.isEmpty(mModel.getAnchor()) || TextUtils.isEmpty(uid)) {
            return AnyImageLoadHelper.getAvatarUrl(uid);
        }
        for (TDLiveUser user : mModel.getAnchor()) {
            if (uid.equals(user.getTbUid())) {
                if (!TextUtils.isEmpty(user.getPicUrl())) {
                    return user.getPicUrl();
                }
                return AnyImageLoadHelper.getAvatarUrl(uid);
            }
        }
        return AnyImageLoadHelper.getAvatarUrl(uid);
    }

    /**
     * 获取助教头像url
     */
    public String getAssistantAvatarUrl(String uid) {
        if (mModel == null || ListUtils.isEmpty(mModel.getAssistants()) || TextUtils.isEmpty(uid)) {
            return AnyImageLoadHelper.getAvatarUrl(uid);
        }
        for (TDLiveUser user : mModel.getAssistants()) {
            if (uid.equals(user.getTbUid())) {
                if (!TextUtils.isEmpty(user.getPicUrl())) {
                    return user.getPicUrl();
                }
                return AnyImageLoadHelper.getAvatarUrl(uid);
            }
        }
        return AnyImageLoadHelper.getAvatarUrl(uid);
    }

    /**
     * 获取用户头像，主播、助教优先使用直播间配置的头像
     */
    public String getUserAvatarUrl(String uid) {
        // The anchor check runs before the assistant check, so a uid on both lists gets the
        // anchor's picture.
        if (isTypeAnchor(uid)) {
            return getAnchorAvatarUrl(uid);
        }

        if (isTypeAssistants(uid)) {
            return getAssistantAvatarUrl(uid);
        }

        return AnyImageLoadHelper.getAvatarUrl(uid);
    }

    /**
     * @param videoMessageNickName 直播间的接口返回的用户名称
     */
    public String getCustomerMessageNickName(String videoMessageNickName, String userId) {
        // Unlike getChatUserName, this adds no role suffix and never masks names. Viewers' names
        // pass through unchanged.
        if (isTypeAnchor(userId)) {
            videoMessageNickName = getAnchorAliasName(videoMessageNickName, userId);
        } else if (isTypeAssistants(userId)) {
            videoMessageNickName = getAssistantAliasName(videoMessageNickName, userId);
        }
        return videoMessageNickName;
    }

    public TaoLiveVideoView getVideoView() {
        return mVideoView;
    }

    public String getCurrentUserUid() {
        return TBLiveRuntime.getInstance().getLoginStrategy().getUserId();
    }

    public String getCurrentUserNick() {
        return TBLiveRuntime.getInstance().getLoginStrategy().getNick();
    }

    public boolean isBizTypeClass() {
        // Reads through getModel, so before init it returns false instead of failing.
        return "com.alibaba.tbdx.learn.service.live.ClassLiveExtendsService".equals(getModel().getBizType());
    }

    public void onResume() {
        mIsInFrontGround = true;
    }

    public void onPause() {
        mIsInFrontGround = false;
    }

    public boolean isInFrontGround() {
        return mIsInFrontGround;
    }
}
