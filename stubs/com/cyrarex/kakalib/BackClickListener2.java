/* Stand-in for the kaka scan SDK's back button listener of its product screen. */
package com.cyrarex.kakalib;

import android.view.View;

class BackClickListener2 implements View.OnClickListener {
    final KakaLibProductResultActivity activity;

    BackClickListener2(KakaLibProductResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
