/* Stand-in for the kaka scan SDK's loading dialog callback: giving up the wait ends the decode. */
package com.cyrarex.kakalib.posterscanning;

import android.content.DialogInterface;

class LoadingDialogCallback implements DialogInterface.OnCancelListener {
    final KakaLibPosterDecodeManager manager;

    LoadingDialogCallback(KakaLibPosterDecodeManager manager) {
        this.manager = manager;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        manager.decoding = false;
        if (manager.callback != null) {
            manager.callback.onPosterNotMatched();
        }
    }
}
