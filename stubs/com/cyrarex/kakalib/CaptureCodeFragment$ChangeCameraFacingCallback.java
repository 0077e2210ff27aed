/* Stand-in for the kaka scan SDK's listener of camera facing changes of the scan fragment. */
package com.cyrarex.kakalib;

public interface CaptureCodeFragment$ChangeCameraFacingCallback {
    /** The camera is being switched (true) or the switch is over (false). */
    void onCameraFacingChanging(boolean changing);

    /** The camera of the new facing is open (success) or could not be opened. */
    void onCameraFacingChanged(boolean success, boolean front);
}
