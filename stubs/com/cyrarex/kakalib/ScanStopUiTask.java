/* Stand-in for the kaka scan SDK's UI step when scanning stops: hides the scan frame. */
package com.cyrarex.kakalib;

import android.view.View;

class ScanStopUiTask implements Runnable {
    final CaptureCodeFragment fragment;

    ScanStopUiTask(CaptureCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateScanViewVisibility(View.INVISIBLE);
    }
}
