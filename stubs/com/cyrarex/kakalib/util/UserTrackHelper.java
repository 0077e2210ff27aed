/* Stand-in for the kaka scan SDK's user-tracking helper: page and click events go to the log. */
package com.cyrarex.kakalib.util;

public final class UserTrackHelper {
    private static final String TAG = "KakaLibUT";

    private UserTrackHelper() {
    }

    public static void onButtonClick(String name, String... args) {
        StringBuilder sb = new StringBuilder(String.valueOf(name));
        if (args != null) {
            for (String a : args) {
                sb.append(' ').append(a);
            }
        }
        KakaLibLog.Logd(TAG, "click " + sb);
    }

    public static void onCreatePage(String page) {
        KakaLibLog.Logd(TAG, "create " + page);
    }

    public static void onDestroyPage(String page) {
        KakaLibLog.Logd(TAG, "destroy " + page);
    }

    public static void onPausePage(String page) {
        KakaLibLog.Logd(TAG, "pause " + page);
    }

    public static void onResumePage(String page) {
        KakaLibLog.Logd(TAG, "resume " + page);
    }
}
