/* Stand-in for the TOP SDK's RefundStatus (not served by any registry): the statuses the platform names. */
package com.taobao.top.android.comm.biz;

public enum RefundStatus {
    WAIT_SELLER_AGREE("wait_seller_agree"),
    WAIT_BUYER_RETURN_GOODS("wait_buyer_return_goods"),
    WAIT_SELLER_CONFIRM_GOODS("wait_seller_confirm_goods"),
    SELLER_REFUSE_BUYER("seller_refuse_buyer"),
    CLOSED("closed"),
    SUCCESS("success");

    private final String value;

    RefundStatus(String value) {
        this.value = value;
    }

    /** The status whose value is the given one, or null. */
    public static RefundStatus getFromValue(String value) {
        for (RefundStatus status : values()) {
            if (status.value.equals(value)) {
                return status;
            }
        }
        return null;
    }
}
