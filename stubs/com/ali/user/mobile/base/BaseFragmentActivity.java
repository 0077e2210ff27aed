/* Stand-in for the account SDK's base screen (not served by any registry): a support-library
 * activity with the SDK's progress dialog, toast and alert helpers. */
package com.ali.user.mobile.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.ali.user.mobile.base.helper.BroadCastHelper;

public class BaseFragmentActivity extends FragmentActivity {

    /** Set by screens that take part in the login flow (the SDK closes them when login ends). */
    protected boolean isLoginObserver;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BroadCastHelper.setContext(getApplicationContext());
    }

    /** Shows a modal progress dialog with the message; may be called from any thread. */
    public void showProgress(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                if (mProgressDialog == null) {
                    mProgressDialog = new ProgressDialog(BaseFragmentActivity.this);
                    mProgressDialog.setCancelable(false);
                }
                mProgressDialog.setMessage(message);
                mProgressDialog.show();
            }
        });
    }

    /** Closes the progress dialog if shown; may be called from any thread. */
    public void dismissProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
            }
        });
    }

    /** Shows the message as a toast; durations above 2000 ms show it long. Empty messages are skipped. */
    public void toast(final String message, final int duration) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseFragmentActivity.this, message,
                        duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** A two-button dialog; a null listener just closes the dialog. */
    public void alert(String title, String message, String positive,
                      DialogInterface.OnClickListener positiveListener, String negative,
                      DialogInterface.OnClickListener negativeListener) {
        if (isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        if (positive != null) {
            builder.setPositiveButton(positive, positiveListener);
        }
        if (negative != null) {
            builder.setNegativeButton(negative, negativeListener);
        }
        builder.show();
    }

    /** Focuses the view and opens the soft keyboard for it. */
    public void showInputMethodPannel(View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    protected void onDestroy() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
        super.onDestroy();
    }
}
