/* Stand-in for the mtop statistics plugin (not served by any registry): no statistics are collected; register() only
   records that the app asked for it. */
package com.taobao.mtop.statplugin;

public class MtopStatPlugin {

    private static volatile boolean sRegistered;

    public static void register() {
        sRegistered = true;
    }

    public static boolean isRegistered() {
        return sRegistered;
    }
}
