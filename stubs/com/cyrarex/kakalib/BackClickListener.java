/* Stand-in for the kaka scan SDK's back button listener of the scan fragment: closes the screen. */
package com.cyrarex.kakalib;

import android.view.View;

class BackClickListener implements View.OnClickListener {
    final CaptureCodeFragment fragment;

    BackClickListener(CaptureCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
