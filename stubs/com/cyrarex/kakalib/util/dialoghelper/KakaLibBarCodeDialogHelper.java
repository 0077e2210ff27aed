/* Stand-in for the kaka scan SDK's result dialogs: shows a decoded text; scanning goes on once the
 * dialog closes. */
package com.cyrarex.kakalib.util.dialoghelper;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;

public class KakaLibBarCodeDialogHelper {
    protected final KakaLibScanController scanController;
    private Dialog shownDialog;

    public KakaLibBarCodeDialogHelper(KakaLibScanController scanController) {
        this.scanController = scanController;
    }

    /** Closes the dialog shown last, if any. */
    public void dismissDialog() {
        if (shownDialog != null) {
            Dialog d = shownDialog;
            shownDialog = null;
            d.setOnDismissListener(null);
            if (d.isShowing()) {
                d.dismiss();
            }
        }
    }

    /** Shows title and text with one button; closing it restarts scanning. */
    protected void showText(FragmentActivity activity, String title, String text) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dismissDialog();
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(text)
                .setPositiveButton("确定", null).create();
        show(dialog);
    }

    /** Shows the dialog; closing it (any way) restarts scanning. */
    protected void show(Dialog dialog) {
        dismissDialog();
        shownDialog = dialog;
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                shownDialog = null;
                if (scanController != null) {
                    scanController.restartPreviewModeAndRequestOneFrame();
                }
            }
        });
        dialog.show();
    }

    public void showQRText(FragmentActivity activity, DecodeResult result) {
        showText(activity, result.type == 1 ? "二维码内容" : "条形码内容", result.strCode);
    }
}
