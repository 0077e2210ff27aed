/* Stand-in for the kaka scan SDK's "poster not recognised" dialog callback. */
package com.cyrarex.kakalib.posterscanning;

import android.content.DialogInterface;

class NotMatchDialogCallback implements DialogInterface.OnDismissListener {
    final KakaLibPosterDecodeManager manager;

    NotMatchDialogCallback(KakaLibPosterDecodeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (manager.callback != null) {
            manager.callback.onPosterNotMatched();
        }
    }
}
