/*
 * Holds the Context, the Style that the setters overwrite, the view a subclass builds and a
 * dismiss listener. This class shows nothing itself and never reads the fields it sets.
 */
package com.taobao.tdvideo.ui.toast;

import android.content.Context;
import android.os.Parcelable;
import android.view.View;

/**
 * A toast configured through a Style. Setters return the toast so calls can be chained; the
 * subclass decides where the toast's view is shown.
 */
public class SuperToast {

    public interface OnDismissListener {
        void onDismiss(View view, Parcelable token);
    }

    protected final Context mContext;
    protected final Style mStyle;
    /**
     * Null until a subclass builds and assigns it; getView returns whatever view is current.
     */
    protected View mView;
    protected OnDismissListener mOnDismissListener;

    public SuperToast(Context context, Style style) {
        mContext = context;
        // The Style is kept by reference, not copied, so changes made by these setters also reach
        // anyone else holding the same Style; a null style gets fresh defaults.
        mStyle = style != null ? style : new Style();
    }

    public Context getContext() {
        return mContext;
    }

    public Style getStyle() {
        return mStyle;
    }

    public View getView() {
        return mView;
    }

    public SuperToast setText(String text) {
        mStyle.text = text;
        return this;
    }

    public SuperToast setTextColor(int textColor) {
        mStyle.textColor = textColor;
        return this;
    }

    public SuperToast setDuration(int duration) {
        mStyle.duration = duration;
        return this;
    }

    public SuperToast setAnimations(int animations) {
        mStyle.animation = animations;
        return this;
    }

    public int getAnimations() {
        return mStyle.animation;
    }

    public SuperToast setColor(int color) {
        mStyle.backgroundColor = color;
        return this;
    }

    public SuperToast setFrame(int frame) {
        mStyle.frame = frame;
        return this;
    }

    public SuperToast setOnDismissListener(OnDismissListener listener) {
        mOnDismissListener = listener;
        return this;
    }
}
