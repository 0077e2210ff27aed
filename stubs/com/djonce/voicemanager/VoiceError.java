// Stand-in for com.djonce.voicemanager.VoiceError (voice player library, not served by any
// registry): why a VoiceTask could not be played.
package com.djonce.voicemanager;

public class VoiceError {

    private final int code;
    private final String message;

    public VoiceError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "VoiceError{" + code + ", " + message + "}";
    }
}
