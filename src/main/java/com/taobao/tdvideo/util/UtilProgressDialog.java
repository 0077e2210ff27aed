/*
 * Wraps one ProgressDialog that is built in the constructor and never replaced. showProgress acts
 * only when the dialog is hidden, closeProgress acts only when it is showing, and both swallow
 * errors. The back key closes the dialog and notifies the caller's Handler by sending CLOSE_PRO.
 */
package com.taobao.tdvideo.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;

/**
 * 对话框
 * 
 * 
 */
public class UtilProgressDialog {
    /**
     * 关闭对话框
     */
    public static final int CLOSE_PRO = 66585;

    private ProgressDialog progressDialog;

    public UtilProgressDialog(Context context, String title, String msg,
            boolean cancelable, final Handler handler) {

        // The override returns true for every key, so no key press reaches the default dialog
        // handling. Only the first back press event closes the dialog; its repeats do not.
        progressDialog = new ProgressDialog(context) {
            @Override
            public boolean onKeyDown(int keyCode, KeyEvent event) {

                // 监控returnBack按键
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getRepeatCount() == 0) {
                        if (handler != null) {
                            // The message is sent before dismissing, and only when a Handler was
                            // given.
                            handler.sendEmptyMessage(CLOSE_PRO);
                        }
                        closeProgress();
                        dismiss();
                    }
                }
                return true;
            }
        };
        progressDialog.setCancelable(cancelable);
        progressDialog.setTitle(title);
        progressDialog.setMessage(msg);

    }

    /**
     * 关闭对话框
     * 
     */
    public final void closeProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
                UtilLog.debugLog(this.getClass(), e.getMessage());
                // Fallback when dismiss throws: cancel, then dismiss again, ignoring any further
                // error.
                try {
                    progressDialog.cancel();
                    progressDialog.dismiss();
                } catch (Exception ex) {
                }
            }
        }
    }

    public final void setMessage(String msg) {
        if (progressDialog != null) {
            progressDialog.setMessage(msg);
        }
    }

    public final void setTitle(String msg) {
        if (progressDialog != null) {
            progressDialog.setTitle(msg);
        }
    }

    /**
     * 显示对话框
     * 
     */
    public final void showProgress() {
        if (progressDialog != null && !progressDialog.isShowing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
            }
        }
    }

}
