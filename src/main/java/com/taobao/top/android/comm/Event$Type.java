/*
 * Event kinds for the comm package, each with an h5Event name and a jsKey, where an empty string
 * means the kind has none. getTypeByJsKey scans values() in declaration order and returns the
 * first match or null.
 */
package com.taobao.top.android.comm;

public enum Event$Type {
    SSO("", "sso"),
    SSO_RESULT("event_sso", ""),
    ITEM_DETAIL("event_itemDetail", "itemDetail"),
    ITEM_LIST("event_itemList", "itemList"),
    ITEM_AUDIT_DETAIL("event_itemAuditDetail", "itemAuditDetail"),
    ITEM_HEALTH_REPORT("event_itemHealthReport", "itemHealthReport"),
    TRADE_DETAIL("event_tradeDetail", "tradeDetail"),
    TRADE_LIST("event_tradeList", "tradeList"),
    REFUND_DETAIL("event_refundDetail", ""),
    REFUND_LIST("event_refundList", ""),
    WANGWANG_CHAT("event_wangwangChat", "chat"),
    GO_PLUGIN("event_go_plugin", "gotoPlugin"),
    BACK_PLATFORM("event_back_platform", ""),
    /**
     * GO_H5 shares its h5Event name with GO_PLUGIN, so that name alone does not tell the two
     * apart.
     */
    GO_H5("event_go_plugin", ""),
    GET_HEADER("", "getCallHeader"),
    SCAN("","scan"),
    GO_LOGIN_USER("event_getLoginUsers",""),
    VPAGE_REFRESH("", "vpageRefresh"),
    MC_DETAIL("event_MCDetail","MCDetail"),
    MC_LIST("event_MCList","MCList"),
    CLIPBOARD("","pasteboard"),
    GONGXIAO("event_gongxiao","gongxiaoDetail"),
    API("","api"),
    PAY("","pay"),
    PAY_RESULT("",""),
    UI("","ui"),
    UI_RESULT("",""),
    JDY_API("","jdyapi"),
    DIALOG("","dialog");
    private Event$Type(String h5Event, String jsKey) {
        this.h5Event = h5Event;
        this.jsKey = jsKey;
    }

    private String h5Event;
    private String jsKey;

    /**
     * Several kinds have an empty jsKey, so getTypeByJsKey("") returns SSO_RESULT, the first of
     * them; a null key matches nothing and returns null.
     */
    public static Event$Type getTypeByJsKey(String jsKey) {
        for (Event$Type type : Event$Type.values()) {
            if (type.getJsKey().equals(jsKey)) {
                return type;
            }
        }
        return null;
    }

    public String getH5Event() {
        return this.h5Event;
    }

    public String getJsKey() {
        return this.jsKey;
    }
}
