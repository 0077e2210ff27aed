/* Stand-in for the kaka scan SDK's click listener of a poster link button. */
package com.cyrarex.kakalib.posterscanning;

import android.view.View;

class ActionClickListener implements View.OnClickListener {
    final KakaLibPosterScanningResActivity activity;

    ActionClickListener(KakaLibPosterScanningResActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onClick(v);
    }
}
