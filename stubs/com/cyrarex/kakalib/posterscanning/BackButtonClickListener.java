/* Stand-in for the kaka scan SDK's back button listener of the poster screen. */
package com.cyrarex.kakalib.posterscanning;

import android.view.View;

class BackButtonClickListener implements View.OnClickListener {
    final KakaLibPosterScanningResActivity activity;

    BackButtonClickListener(KakaLibPosterScanningResActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
