package com.taobao.tdvideo.ui.richtext;

import com.djonce.voicemanager.VoiceManager;
import com.djonce.voicemanager.VoiceTask;

/**
 * Plays the voice entries of the rich text through the shared VoiceManager.
 */
public class VoicePlayerCompat {

    private VoicePlayerCompat() {
    }

    public static void play(VoiceTask task) {
        VoiceManager.getInstance().play(task);
    }

    public static void stop(VoiceTask task) {
        VoiceManager.getInstance().stop(task);
    }

    public static void release() {
        VoiceManager.getInstance().release();
    }
}
