/* Stand-in for the kaka scan SDK's zoom bar listener of the scan fragment: a bar step is
 * zoomScale camera zoom steps. */
package com.cyrarex.kakalib;

import android.widget.SeekBar;

class ZoomSeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final CaptureCodeFragment fragment;

    ZoomSeekBarListener(CaptureCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fragment.cameraManager != null) {
            fragment.cameraManager.changeZoom(progress * Math.max(1, fragment.zoomScale));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
