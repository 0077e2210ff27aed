/* Stand-in for the kaka scan SDK's UI step when scanning (re)starts: shows the scan frame and
 * clears the frame of the last found code. */
package com.cyrarex.kakalib;

import android.view.View;

class ScanLockUiTask implements Runnable {
    final CaptureCodeFragment fragment;

    ScanLockUiTask(CaptureCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.updateScanViewVisibility(View.VISIBLE);
        if (fragment.lockView != null) {
            fragment.lockView.setVisibility(View.INVISIBLE);
        }
    }
}
