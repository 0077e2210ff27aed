// Stand-in for com.djonce.voicemanager.VoiceListener (voice player library, not served by any
// registry): callbacks of one VoiceTask; each does nothing unless overridden.
package com.djonce.voicemanager;

public class VoiceListener {

    public void onStart(VoiceTask task) {
    }

    public void onComplete(VoiceTask task) {
    }

    public void onError(VoiceTask task, VoiceError error) {
    }
}
