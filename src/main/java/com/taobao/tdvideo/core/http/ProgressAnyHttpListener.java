/*
 * Shows a progress dialog over activity from onStart until the request ends, and stops receiving
 * callbacks once the activity is finishing. The dialog is dismissed on success, on error and on
 * finish.
 */
package com.taobao.tdvideo.core.http;

import android.app.Activity;

import com.taobao.tdvideo.core.views.ProgressDialog;

/**
 * 带对话框的请求回调
 */
public abstract class ProgressAnyHttpListener<T> extends AnyHttpListener<T> {
    /**
     * Held strongly for the listener's whole lifetime, unlike the weak reference in
     * SimpleAnyHttpListener.
     */
    protected Activity activity;
    private ProgressDialog progressDialog;

    /**
     * Null when the one-argument constructor is used or msg is null; configure then receives null.
     */
    private ProgressDialog.Builder dialogBuilder;

    public ProgressAnyHttpListener(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param activity Must use instance of the Activity
     * @param msg      Your msg to be shown in the dialog
     */
    public ProgressAnyHttpListener(Activity activity, String msg, int color) {
        this.activity = activity;

        if (msg != null)
            dialogBuilder = new ProgressDialog.Builder().setText(msg).setTextColor(color);
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog is created once and reused if the same listener starts another request.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
        }
        progressDialog.configure(dialogBuilder);
        progressDialog.show();
    }

    @Override
    public void onSuccess(T result) {
        // A subclass that overrides onSuccess or onError without calling super still has the
        // dialog dismissed in onFinish.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onError(ErrorCode code) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    @Override
    public boolean disableListener() {
        return activity == null || activity.isFinishing();
    }


}
