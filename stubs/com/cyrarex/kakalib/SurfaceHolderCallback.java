/* Stand-in for the kaka scan SDK's preview surface listener: the camera starts once the surface
 * exists. */
package com.cyrarex.kakalib;

import android.view.SurfaceHolder;

class SurfaceHolderCallback implements SurfaceHolder.Callback {
    final CaptureCodeFragment fragment;

    SurfaceHolderCallback(CaptureCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (!fragment.hasSurface) {
            fragment.hasSurface = true;
            fragment.initCameraAndStartPreview(fragment.frontPrecedence);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        fragment.hasSurface = false;
    }
}
