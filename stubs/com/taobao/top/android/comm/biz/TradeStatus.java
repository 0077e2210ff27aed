/* Stand-in for the TOP SDK's TradeStatus (not served by any registry): the statuses the platform names. */
package com.taobao.top.android.comm.biz;

public enum TradeStatus {
    WAIT_BUYER_PAY("wait_buyer_pay"),
    WAIT_SELLER_SEND_GOODS("wait_seller_send_goods"),
    WAIT_BUYER_CONFIRM_GOODS("wait_buyer_confirm_goods"),
    TRADE_FINISHED("trade_finished"),
    TRADE_CLOSED("trade_closed");

    private final String value;

    TradeStatus(String value) {
        this.value = value;
    }

    /** The status whose value is the given one, or null. */
    public static TradeStatus getFromValue(String value) {
        for (TradeStatus status : values()) {
            if (status.value.equals(value)) {
                return status;
            }
        }
        return null;
    }
}
