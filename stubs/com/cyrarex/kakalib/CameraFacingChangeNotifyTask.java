/* Stand-in for the kaka scan SDK's UI step telling the host that the camera is being switched. */
package com.cyrarex.kakalib;

class CameraFacingChangeNotifyTask implements Runnable {
    final CaptureCodeFragment fragment;
    final boolean changing;

    CameraFacingChangeNotifyTask(CaptureCodeFragment fragment, boolean changing) {
        this.fragment = fragment;
        this.changing = changing;
    }

    @Override
    public void run() {
        CaptureCodeFragment$ChangeCameraFacingCallback callback = fragment.getChangeCameraFacingCallback();
        if (callback != null) {
            callback.onCameraFacingChanging(changing);
        }
    }
}
