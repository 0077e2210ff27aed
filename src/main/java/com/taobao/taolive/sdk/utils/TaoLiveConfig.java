/*
 * Reads feature switches and a host allow list from the "tblive" group of the Orange remote
 * configuration. Each switch is fetched as a string with a default and turned into a boolean by
 * StringUtil.parseBoolean, so only a case-insensitive "true" enables it. The host check looks for
 * the host as a whole entry within the configured list text.
 */
package com.taobao.taolive.sdk.utils;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

public class TaoLiveConfig {
    private static final String TBLIVE_ORANGE_GROUP = "tblive";
    private static final String TBLIVE_ORANGE_SMALL_WINDOW = "small_window_switch";
    private static final String TBLIVE_ORANGE_USE_REPLAY_MESSAGE = "UseReplayMessage2";
    private static final String TBLIVE_ORANGE_USE_NEW_PLAYER = "UseNewPlayer";
    private static final String TBLIVE_ORANGE_HOST_WHITELIST = "HostWhiteList";

    public static boolean isSmallWindow() {
        // Defaults to "true", so the small window stays on when the key is absent, unlike the
        // other two switches, which default to off.
        String isSmallWindowStr = OrangeConfig.getInstance().getConfig(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_SMALL_WINDOW, "true");
        return StringUtil.parseBoolean(isSmallWindowStr);
    }

    public static boolean useReplayMessage() {
        String useReplayMessageStr = OrangeConfig.getInstance().getConfig(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_USE_REPLAY_MESSAGE, "false");
        return StringUtil.parseBoolean(useReplayMessageStr);
    }

    public static boolean useNewPlayer() {
        String useNewPlayerStr = OrangeConfig.getInstance().getConfig(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_USE_NEW_PLAYER, "false");
        return StringUtil.parseBoolean(useNewPlayerStr);
    }

    /**
     * A null or empty host, or an empty configured list, gives false.
     */
    public static boolean isHostInWhiteList(String host) {
        if (!TextUtils.isEmpty(host)) {
            String whiteList = OrangeConfig.getInstance().getConfig(TBLIVE_ORANGE_GROUP, TBLIVE_ORANGE_HOST_WHITELIST, "");
            if (!TextUtils.isEmpty(whiteList) && containsHostEntry(whiteList, host)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Accepts host only where it is not part of a longer host name: the occurrence must be bounded
     * by the list's start or end, or by a character that isHostChar rejects. For the list
     * "a.com,b.com", host "b.com" at index 6 has ',' before it and the end after it, so the result
     * is true; host "com" at index 2 follows '.', so the search resumes from index 3.
     */
    private static boolean containsHostEntry(String list, String host) {
        int from = 0;
        int index;
        while ((index = list.indexOf(host, from)) >= 0) {
            int end = index + host.length();
            if ((index == 0 || !isHostChar(list.charAt(index - 1)))
                    && (end == list.length() || !isHostChar(list.charAt(end)))) {
                return true;
            }
            from = index + 1;
        }
        return false;
    }

    private static boolean isHostChar(char c) {
        return Character.isLetterOrDigit(c) || c == '.' || c == '-' || c == '_';
    }
}
