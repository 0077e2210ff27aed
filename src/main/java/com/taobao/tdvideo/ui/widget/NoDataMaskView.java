package com.taobao.tdvideo.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A mask over a page while it loads or when it failed. Loading shows a spinner; an error shows
 * its message and puts the mask in retry state, in which the host's click listener reloads;
 * finish hides the mask. A loading started with a time limit turns into the error when it has not
 * finished by then.
 */
public class NoDataMaskView extends FrameLayout {

    private static final String DEFAULT_ERROR = "\u4eb2\uff0c\u7f51\u7edc\u51fa\u9519\uff0c\u8bf7\u70b9\u51fb\u91cd\u8bd5~";

    private final ProgressBar mProgress;
    private final TextView mMessage;
    private boolean mRetry;
    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            if (mProgress.getVisibility() == VISIBLE) {
                showError(null);
            }
        }
    };

    public NoDataMaskView(Context context) {
        this(context, null);
    }

    public NoDataMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        mProgress = new ProgressBar(context);
        addView(mProgress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mMessage = new TextView(context);
        mMessage.setTextColor(Color.DKGRAY);
        mMessage.setGravity(Gravity.CENTER);
        addView(mMessage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mMessage.setVisibility(GONE);
    }

    public void startLoading() {
        startLoading(0);
    }

    /** Shows the spinner; with a positive limit the error follows after that many milliseconds. */
    public void startLoading(long timeoutMillis) {
        removeCallbacks(mTimeout);
        mRetry = false;
        setVisibility(VISIBLE);
        mMessage.setVisibility(GONE);
        mProgress.setVisibility(VISIBLE);
        if (timeoutMillis > 0) {
            postDelayed(mTimeout, timeoutMillis);
        }
    }

    /** Shows message, or a default network error text when it is empty, and enters retry state. */
    public void showError(String message) {
        removeCallbacks(mTimeout);
        mRetry = true;
        setVisibility(VISIBLE);
        mProgress.setVisibility(GONE);
        mMessage.setText(TextUtils.isEmpty(message) ? DEFAULT_ERROR : message);
        mMessage.setVisibility(VISIBLE);
    }

    /** Hides the mask and leaves retry state. */
    public void finish() {
        removeCallbacks(mTimeout);
        mRetry = false;
        mProgress.setVisibility(GONE);
        mMessage.setVisibility(GONE);
        setVisibility(GONE);
    }

    public boolean isRetry() {
        return mRetry;
    }
}
