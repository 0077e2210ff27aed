/* Stand-in for the kaka scan SDK's zoom bar touch listener: keeps the bar shown while touched and
 * hides it two seconds after. */
package com.cyrarex.kakalib;

import android.view.MotionEvent;
import android.view.View;

class ZoomSeekBarTouchListener implements View.OnTouchListener {
    final CaptureCodeFragment fragment;

    ZoomSeekBarTouchListener(CaptureCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            fragment.cameraHandler.removeMessages(1);
            fragment.cameraHandler.sendEmptyMessage(0);
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            fragment.cameraHandler.sendEmptyMessageDelayed(1, 2000L);
            break;
        default:
            break;
        }
        return false;
    }
}
