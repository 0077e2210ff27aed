package com.taobao.tdvideo.ui.toast;

import android.os.Parcelable;
import android.view.View;

public class SuperToast {

    /**
     * Called when a toast is dismissed, with its view and a Parcelable token.
     */
    public interface OnDismissListener {
        void onDismiss(View view, Parcelable token);
    }
}
