/* Stand-in for the kaka scan SDK's camera start step of the scan fragment (runs off the UI
 * thread): opens the camera on the preview surface and starts the preview. */
package com.cyrarex.kakalib;

import com.cyrarex.kakalib.util.KakaLibLog;

class CameraStartTask implements Runnable {
    final CaptureCodeFragment fragment;
    final boolean frontPrecedence;

    CameraStartTask(CaptureCodeFragment fragment, boolean frontPrecedence) {
        this.fragment = fragment;
        this.frontPrecedence = frontPrecedence;
    }

    @Override
    public void run() {
        boolean opened = false;
        try {
            if (fragment.surfaceView != null) {
                fragment.initCamera2(fragment.surfaceView.getHolder(), frontPrecedence);
                if (fragment.cameraManager != null && fragment.cameraManager.isOpen()) {
                    fragment.cameraManager.startPreviewRetry();
                    opened = true;
                }
            }
        } catch (Exception e) {
            KakaLibLog.Loge("ScanFragment", "camera start failed: " + e);
        }
        if (fragment.getActivity() != null) {
            fragment.notifyCameraChangeCallback(opened);
        }
    }
}
