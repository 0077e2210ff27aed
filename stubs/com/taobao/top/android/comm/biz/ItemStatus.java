/* Stand-in for the TOP SDK's ItemStatus (not served by any registry): the statuses the platform names. */
package com.taobao.top.android.comm.biz;

public enum ItemStatus {
    ONSALE("onsale"),
    INSTOCK("instock");

    private final String value;

    ItemStatus(String value) {
        this.value = value;
    }

    /** The status whose value is the given one, or null. */
    public static ItemStatus getFromValue(String value) {
        for (ItemStatus status : values()) {
            if (status.value.equals(value)) {
                return status;
            }
        }
        return null;
    }
}
