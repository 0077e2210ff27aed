/*
 * Holds shared integer and string constants for the live SDK: numeric ids and codes, two
 * video-type values, event keys for stream and broadcast state, three convention codes kept as
 * strings, and gift and switch keys. The class has no methods, and every member is a compile-time
 * constant, so code that uses one inlines its value and must be rebuilt when it changes.
 */
package com.taobao.taolive.sdk.utils;

public class Constants {
    public static final int BIZ_ID = 59;

    public static final int BIZCODE = 1;

    public static final int POWERMSG_BIZCODE = 1;

    public static final int VIDEO_TYPE_LIVE = 0;
    public static final int VIDEO_TYPE_REPLAY = 1;

    public static final String KEY_LEAVE_FLAG = "liveVideoStreamBreak";
    public static final String KEY_BACK_FLAG = "liveVideoStreamRestore";
    public static final String KEY_END_FLAG = "endLiveVideo";
    public static final String KEY_ANCHOR_BROADCAST = "liveVideoPlayerBroadcast";

    public static final String KEY_CONVENTION_FOR_ALL = "1";
    public static final String KEY_CONVENTION_FOR_ANCHOR = "2";
    public static final String KEY_CONVENTION_FOR_AUDIDENCE = "3";

    public static final String KEY_GIFT = "liveGift";

    public static final String KEY_ACTOR_SWITCH = "actorswitch";
    public static final String KEY_PLAYER_SWITCH = "playerswitch";
}
