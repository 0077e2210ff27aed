/*
 * Mutable message passed from the intent-reading entry points to handlers. It holds a type, a raw
 * Map context of string values filled by EventBuilder, and three routing fields (sequence, source
 * app key, source callback URL) taken out of the intent extras. The public constants are the
 * context and extra keys that builders and handlers share.
 */
package com.taobao.top.android.comm;

import java.util.Map;

public class Event {
    /* event common keys */
    public static final String KEY_WANGWANG_CHAT_ITEM_ID = "iid";
    public static final String KEY_WANGWANG_CHAT_SHOP_ID = "shop_id";
    public static final String KEY_JS_PARAM = "parameter";
    public static final String KEY_SUCCESS = "success";
    public static final String KEY_MSG = "msg";

    public static final String COMMAND = "command";
    public static final String SEQUENCE = "sequence";
    public static final String SOURCE_APP_KEY = "source_app_key";
    public static final String SOURCE_CALLBACK_URL = "source_callback_url";
    public static final String KEY_TARGET_APP_KEY = "target_app_key";
    public static final String KEY_TARGET_ARTICLE_CODE = "target_article_code";

    /**
     * KEY_USER_ID ("uid") and KEY_USERID ("user_id") are different keys; EventHandlerAdapter reads
     * only KEY_USER_ID.
     */
    public static final String KEY_USER_ID = "uid";
    public static final String KEY_NUM_IID = "num_iid";
    public static final String KEY_TRADE_ID = "tid";
    public static final String KEY_ITEM_IID = "iid";
    public static final String KEY_BUYER_NICK = "buyerNick";
    public static final String KEY_SSO_QUERY = "sso_query";
    public static final String KEY_UINAME = "uiname";
    public static final String KEY_SSO_FORCEREFRESH = "forceRefresh";
    /**
     * Key under which EventBuilder stores the raw URI fragment for SSO_RESULT events; the handler
     * reads it back with this constant.
     */
    public static final String KEY_SSO_FRAGMENT = "sso_result";
    public static final String KEY_ITEM_STATUS = "itemStatus";
    public static final String KEY_TRADE_STATUS = "tradeStatus";
    public static final String KEY_REFUND_ID = "refundId";
    public static final String KEY_CHAT_NICK = "chatNick";
    /**
     * Same string as KEY_TRADE_ID, so a trade id and a chat trade id cannot coexist in one
     * context.
     */
    public static final String KEY_WANGWANG_CHAT_TRADE_ID = "tid";
    public static final String KEY_WANGWANG_CHAT_TEXT = "text";
    public static final String KEY_LOGISTICS_NO = "logistics_no";
    public static final String KEY_NOTIFY_STRING = "notifyString";
    public static final String KEY_AUTH_JSON = "authString";
    public static final String KEY_REFUND_STATUS = "refund_status";
    public static final String KEY_TRADE_START_CREATED = "startCreated";
    public static final String KEY_TRADE_END_CREATED = "endCreated";
    public static final String KEY_TRADE_NO = "trade_no";
    public static final String KEY_USERID = "user_id";

    public static final String KEY_CLIPBOARD_CONTENT = "content";
    public static final String KEY_CLIPBOARD_ACTION = "action";
    public static final String KEY_CLIPBOARD_TYPE = "type";

    public static final String KEY_BACK_PLATFORM_WHICH_TAB = "backPlatformWhichTab";

    private Event$Type type;

    /**
     * Raw Map, null until setContext; EventBuilder.create always installs a fresh HashMap before
     * copying extras.
     */
    private Map context;
    /**
     * This and the next two fields are set from the sequence, source_app_key and
     * source_callback_url extras and are kept out of the context map.
     */
    private String sequence;
    private String sourceAppKey;
    private String sourceCallbackURL;

    public Event() {

    }

    public Map getContext() {
        return this.context;
    }

    public String getSequence() {
        return this.sequence;
    }

    public String getSourceAppKey() {
        return this.sourceAppKey;
    }

    public String getSourceCallbackURL() {
        return this.sourceCallbackURL;
    }

    public Event$Type getType() {
        return this.type;
    }

    public void setContext(Map context) {
        this.context = context;
    }

    public void setSequence(String sequence) {
        this.sequence = sequence;
    }

    public void setSourceAppKey(String sourceAppKey) {
        this.sourceAppKey = sourceAppKey;
    }

    public void setSourceCallbackURL(String sourceCallbackURL) {
        this.sourceCallbackURL = sourceCallbackURL;
    }

    public void setType(Event$Type type) {
        this.type = type;
    }

}
