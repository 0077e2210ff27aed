/* Stand-in for the kaka scan SDK's preview-control interface, implemented by the scan fragment
 * and the scan controller. */
package com.cyrarex.kakalib.business;

import android.graphics.Point;

import com.cyrarex.kaka.decode.DecodeResult;

public interface KakaLibPreviewController {
    Point getPreviewSize();

    boolean invokeCameraPreviewMethod();

    boolean playLockAnim(DecodeResult result);

    boolean playScanSuccessSound();

    boolean requestCameraFrame();

    boolean restartPreviewMode();

    boolean restartPreviewModeAndRequestOneFrame();

    boolean stopCameraFrame();
}
