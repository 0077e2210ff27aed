/* Stand-in for the push-connection SDK (not served by any registry): connection settings. */
package com.taobao.accs.client;

public class AccsConfig {
    public enum ACCS_GROUP {
        TAOBAO
    }

    private static volatile boolean channelReuse;
    private static volatile ACCS_GROUP group = ACCS_GROUP.TAOBAO;

    private AccsConfig() {
    }

    public static void setChannelReuse(boolean reuse, ACCS_GROUP accsGroup) {
        channelReuse = reuse;
        group = accsGroup;
    }

    public static ACCS_GROUP getGroup() {
        return group;
    }
}
