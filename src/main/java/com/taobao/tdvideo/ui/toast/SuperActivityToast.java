/*
 * Builds a row in code holding the text and an optional button, attaches it to the top of the
 * Activity's content frame, and removes it after the style's duration or a button tap. show() and
 * dismiss() toggle mShowing, which stops a second show from adding another view and a second
 * dismiss from running the exit again. Button and dismiss callbacks both receive the token stored
 * by setOnButtonClickListener. Style values are read when show runs, so setters called while shown
 * take effect only on the next show.
 */
package com.taobao.tdvideo.ui.toast;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcelable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taobao.tdvideo.ui.toast.utils.AccessibilityUtils;
import com.taobao.tdvideo.ui.toast.utils.AnimationUtils;
import com.taobao.tdvideo.ui.toast.utils.BackgroundUtils;

/**
 * A toast shown inside an Activity's content view, which can carry a button. It enters and
 * leaves with the animation set by setAnimations and stays for the style's duration.
 */
public class SuperActivityToast extends SuperToast {

    /**
     * Receives the tapped button view and the stored token; the toast dismisses itself right after
     * this call returns.
     */
    public interface OnButtonClickListener {
        void onClick(View view, Parcelable token);
    }

    private final Activity mActivity;
    /**
     * buildView colors the button from this field, not from the style.
     */
    private int mButtonTextColor;
    /**
     * Only stored here and returned by getButtonTag; nothing in this class uses it for layout or
     * callbacks.
     */
    private String mButtonTag;
    private Parcelable mButtonToken;
    private OnButtonClickListener mOnButtonClickListener;
    /**
     * True from the moment the view is added until dismiss() begins the exit, not until the exit
     * animation ends.
     */
    private boolean mShowing;

    /**
     * Kept as one instance so that removeCallbacks in dismiss() cancels the exact Runnable that
     * show() posted.
     */
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    /**
     * Overwrites the type on the Style passed in, so the caller's Style object changes too.
     */
    protected SuperActivityToast(Activity activity, Style style, int type) {
        super(activity, style);
        mActivity = activity;
        mStyle.type = type;
        mButtonTextColor = mStyle.actionColor;
    }

    public static SuperActivityToast create(Activity activity, Style style, int type) {
        return new SuperActivityToast(activity, style, type);
    }

    public SuperActivityToast setButtonText(String buttonText) {
        mStyle.buttonText = buttonText;
        return this;
    }

    public SuperActivityToast setButtonTextColor(int color) {
        mButtonTextColor = color;
        mStyle.actionColor = color;
        return this;
    }

    public SuperActivityToast setOnButtonClickListener(String tag, Parcelable token, OnButtonClickListener listener) {
        mButtonTag = tag;
        mButtonToken = token;
        mOnButtonClickListener = listener;
        return this;
    }

    public String getButtonTag() {
        return mButtonTag;
    }

    /**
     * These overrides only narrow the return type so chained calls keep this subclass's methods.
     */
    @Override
    public SuperActivityToast setText(String text) {
        super.setText(text);
        return this;
    }

    @Override
    public SuperActivityToast setTextColor(int textColor) {
        super.setTextColor(textColor);
        return this;
    }

    @Override
    public SuperActivityToast setDuration(int duration) {
        super.setDuration(duration);
        return this;
    }

    @Override
    public SuperActivityToast setAnimations(int animations) {
        super.setAnimations(animations);
        return this;
    }

    @Override
    public SuperActivityToast setColor(int color) {
        super.setColor(color);
        return this;
    }

    @Override
    public SuperActivityToast setFrame(int frame) {
        super.setFrame(frame);
        return this;
    }

    public boolean isShowing() {
        return mShowing;
    }

    public void show() {
        if (mShowing || mActivity.isFinishing()) {
            return;
        }
        // A null content view skips showing without setting mShowing.
        ViewGroup content = (ViewGroup) mActivity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // A fresh view is built on every show, so style changes made since the last show are
        // picked up.
        mView = buildView();
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        content.addView(mView, lp);
        mShowing = true;
        AnimationUtils.createEnterAnimator(this).start();
        AccessibilityUtils.sendAccessibilityEvent(mView);
        // The delay is the style's duration in milliseconds; with the default of 2750, the toast
        // starts leaving about 2.75 s after showing.
        mView.postDelayed(mDismissRunnable, mStyle.duration);
    }

    public void dismiss() {
        if (!mShowing || mView == null) {
            return;
        }
        // Cleared before the animation, so a repeated dismiss returns at the guard above and a new
        // show() may begin while this view is still leaving.
        mShowing = false;
        // Cancels the pending timed dismissal when dismissal comes earlier, such as from a button
        // tap.
        mView.removeCallbacks(mDismissRunnable);
        // Captured locally because a later show() may replace mView before this exit animation
        // ends.
        final View view = mView;
        Animator exit = AnimationUtils.createExitAnimator(this);
        exit.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                if (mOnDismissListener != null) {
                    // The listener gets the button token even when no button was shown or tapped;
                    // it is null if no token was set.
                    mOnDismissListener.onDismiss(view, mButtonToken);
                }
            }
        });
        exit.start();
    }

    private View buildView() {
        // 12dp converted with the system density; used for the row padding and the gap before the
        // button.
        int pad = BackgroundUtils.dpToPx(12);
        LinearLayout layout = new LinearLayout(mActivity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER_VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(mStyle.backgroundColor);
        layout.setBackground(background);
        // A clickable root consumes touches on the toast, so they don't fall through to the views
        // beneath it.
        layout.setClickable(true);

        TextView text = new TextView(mActivity);
        text.setText(mStyle.text);
        text.setTextColor(mStyle.textColor);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, mStyle.textSize);
        // Zero width with weight 1 gives the text all the width the button leaves.
        layout.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));

        // The button is built only when buttonText is non-null.
        if (mStyle.buttonText != null) {
            TextView button = new TextView(mActivity);
            button.setText(mStyle.buttonText);
            button.setTextColor(mButtonTextColor);
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, mStyle.textSize);
            button.setPadding(pad, 0, 0, 0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs first, then the toast dismisses, whether or not a listener
                    // was set.
                    if (mOnButtonClickListener != null) {
                        mOnButtonClickListener.onClick(v, mButtonToken);
                    }
                    dismiss();
                }
            });
            layout.addView(button, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return layout;
    }
}
