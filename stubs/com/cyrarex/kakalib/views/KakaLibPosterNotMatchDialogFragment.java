/* Stand-in for the kaka scan SDK's "poster not recognised" dialog; the callback hears when it
 * closes. */
package com.cyrarex.kakalib.views;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class KakaLibPosterNotMatchDialogFragment extends DialogFragment {
    private DialogInterface.OnDismissListener kaCallback;

    public static KakaLibPosterNotMatchDialogFragment newInstance() {
        return new KakaLibPosterNotMatchDialogFragment();
    }

    public void setKaCallback(DialogInterface.OnDismissListener kaCallback) {
        this.kaCallback = kaCallback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setMessage("没有识别出该海报，请对准海报再试一次")
                .setPositiveButton("确定", null).create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (kaCallback != null) {
            kaCallback.onDismiss(dialog);
        }
    }
}
