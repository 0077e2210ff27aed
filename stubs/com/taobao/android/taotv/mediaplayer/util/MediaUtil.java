/* Stand-in for the TaoTV media player SDK's MediaUtil (not served by any registry): asks the
 * other apps to pause their music (audio focus) before a video opens. */
package com.taobao.android.taotv.mediaplayer.util;

import android.content.Context;
import android.media.AudioManager;

public class MediaUtil {
    private MediaUtil() {
    }

    public static void PauseMusic(Context context) {
        try {
            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        } catch (Exception e) {
            LogUtil.w("MediaUtil", "cannot take audio focus: " + e);
        }
    }
}
