/* Stand-in for the kaka scan SDK's loading dialog; the callback hears when the user gives up. */
package com.cyrarex.kakalib.views;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

public class KakaLibLoadingDialogFragment extends DialogFragment {
    private DialogInterface.OnCancelListener kaCallback;

    public static KakaLibLoadingDialogFragment newInstance() {
        return new KakaLibLoadingDialogFragment();
    }

    public void setKaCallback(DialogInterface.OnCancelListener kaCallback) {
        this.kaCallback = kaCallback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("正在识别，请稍候...");
        return dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (kaCallback != null) {
            kaCallback.onCancel(dialog);
        }
    }
}
