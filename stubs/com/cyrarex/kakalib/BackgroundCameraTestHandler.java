/* Stand-in for the kaka scan SDK's handler of the scan fragment: message 0 shows the zoom bar,
 * message 1 hides it. */
package com.cyrarex.kakalib;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

class BackgroundCameraTestHandler extends Handler {
    final CaptureCodeFragment fragment;

    BackgroundCameraTestHandler(CaptureCodeFragment fragment) {
        super(Looper.getMainLooper());
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        if (fragment.zoomComponentView == null) {
            return;
        }
        if (msg.what == 0) {
            fragment.setZoomViewVisibility(View.VISIBLE);
        } else if (msg.what == 1) {
            fragment.setZoomViewVisibility(View.INVISIBLE);
        }
    }
}
