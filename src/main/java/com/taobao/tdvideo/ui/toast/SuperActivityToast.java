package com.taobao.tdvideo.ui.toast;

import android.os.Parcelable;
import android.view.View;

public class SuperActivityToast extends SuperToast {

    /**
     * Called when a toast's button is clicked, with the clicked view and a Parcelable token.
     */
    public interface OnButtonClickListener {
        void onClick(View view, Parcelable token);
    }
}
