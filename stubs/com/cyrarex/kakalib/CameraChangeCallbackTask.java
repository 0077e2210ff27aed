/* Stand-in for the kaka scan SDK's UI step telling the host that the camera (re)started. */
package com.cyrarex.kakalib;

class CameraChangeCallbackTask implements Runnable {
    final CaptureCodeFragment fragment;
    final boolean opened;

    CameraChangeCallbackTask(CaptureCodeFragment fragment, boolean opened) {
        this.fragment = fragment;
        this.opened = opened;
    }

    @Override
    public void run() {
        CaptureCodeFragment$ChangeCameraFacingCallback callback = fragment.getChangeCameraFacingCallback();
        if (callback != null) {
            callback.onCameraFacingChanging(false);
            callback.onCameraFacingChanged(opened, fragment.isUseFrontCamera());
        }
    }
}
