/* Stand-in for the uikit pull-to-refresh library (com.taobao.uikit, not served by any registry):
 * the spinning loading indicator. It is a platform indeterminate ProgressBar; the loading
 * animation is shown while started and hidden once stopped. */
package com.taobao.uikit.feature.features.internal.pullrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class CustomProgressBar extends ProgressBar {
    private boolean mLoading;

    public CustomProgressBar(Context context) {
        super(context);
        setIndeterminate(true);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setIndeterminate(true);
    }

    public CustomProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }

    public void startLoadingAnimaton() {
        mLoading = true;
        setVisibility(VISIBLE);
    }

    public void stopLoadingAnimation() {
        mLoading = false;
        setVisibility(GONE);
    }

    public boolean isLoading() {
        return mLoading;
    }
}
