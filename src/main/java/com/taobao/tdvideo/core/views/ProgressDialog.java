/*
 * Wraps a Dialog that shows a circular progress indicator with a text label. configure inflates
 * the indicator, applies the Builder's text and colour, and sets up a title-less, non-cancelable,
 * centred window with a transparent background. show and dismiss are synchronized and check
 * isShowing, so repeated calls do nothing. A null Builder or a null text gives the default label,
 * and the colour is left untouched.
 */
package com.taobao.tdvideo.core.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.taobao.tdvideo.core.R;
import com.taobao.tdvideo.core.utils.DisplayUtils;
import com.taobao.uikit.extend.component.TBCircularProgress;

public class ProgressDialog {
    private Context context;
    private Dialog dialog;

    public ProgressDialog(@NonNull Context context) {
        this.context = context;
        dialog = new Dialog(context);
    }

    /**
     * Call this once, before show: it calls requestWindowFeature, which Android only accepts
     * before content is set, so a second call on the same dialog would fail.
     */
    public ProgressDialog configure(Builder builder){
        TBCircularProgress loadingView = (TBCircularProgress) LayoutInflater.from(context).inflate(R.layout.tbdx_default_progress_dialog,null);
        if (builder !=null && builder.getText() != null) {
            loadingView.setProgressText(builder.getText());
        } else {
            loadingView.setProgressText("正在提交...");
        }
        // Any non-zero colour int is applied, including ARGB values that are negative as an
        // int. The Builder's default of 0 is skipped.
        if (builder !=null && builder.getTextColor() != 0) {
            loadingView.setTextColor(builder.getTextColor());
        }
        loadingView.setTextSize(DisplayUtils.dp2px(14.0F));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back key and outside touches cannot close it; only dismiss() does.
        dialog.setCancelable(false);
        dialog.setContentView(loadingView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        Rect rect = new Rect();
        View view = window.getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        // Wrap-content size, centre gravity and the transparent background together leave only the
        // indicator visible in the middle of the screen.
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setAttributes(attributes);
        return this;
    }

    public synchronized void show(){
        if (dialog != null && !dialog.isShowing()){
            dialog.show();
        }
    }

    public synchronized void dismiss(){
        if (dialog != null && dialog.isShowing()){
            dialog.cancel();
        }
    }


    /**
     * A plain holder of options, where a colour of 0 means "not set" and text null means "use the
     * default label".
     */
    public static class Builder {
        private String text ;
        private int textColor ;

        public String getText() {
            return text;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public int getTextColor() {
            return textColor;
        }

        public Builder setTextColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

    }

}
