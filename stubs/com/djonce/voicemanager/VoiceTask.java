// Stand-in for com.djonce.voicemanager.VoiceTask (voice player library, not served by any
// registry): one audio source to play and the listener told about it.
package com.djonce.voicemanager;

public class VoiceTask {

    private String url;
    private VoiceListener listener;

    public VoiceTask setUrl(String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public VoiceTask setListener(VoiceListener listener) {
        this.listener = listener;
        return this;
    }

    public VoiceListener getListener() {
        return listener;
    }
}
