/* Stand-in for the update SDK (not served by any registry): how urgently an update is offered, as
 * the "pri" code of an update answer ("1" normal prompt ... "8" forced on Wi-Fi; an answer without
 * "pri" counts as normal). */
package com.alibaba.android.update4mtl;

public enum UpdatePriority {
    /** Prompt. */
    PRI_NORMAL_TYPE("1"),
    /** Prompt; the app cannot be used without updating. */
    FORCE_TYPE("2"),
    /** No prompt; found only by a manual check. */
    NOT_DISTURB_A_TYPE("3"),
    /** Prompt on Wi-Fi only. */
    NOT_DISTURB_B_TYPE("4"),
    /** Download silently on any network. */
    SILENT_TYPE("5"),
    /** Download silently on Wi-Fi only. */
    SILENT_A_TYPE("6"),
    /** Download silently on Wi-Fi, prompt elsewhere. */
    SILENT_B_TYPE("7"),
    /** Forced on Wi-Fi, prompt elsewhere. */
    FORCE_WHEN_WIFI_TYPE("8");

    private final String value;

    UpdatePriority(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
