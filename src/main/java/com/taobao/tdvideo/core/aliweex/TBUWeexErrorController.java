/*
 * Drives the shared error overlay of a Weex page. It finds the error_view subtree and its title,
 * subtitle, image and retry button once at construction, then shows, fills or hides it on request.
 * Titles fall back to a network-retry string, and the retry button calls a listener that can be
 * replaced. A back control that finishes the activity appears when the enclosing
 * PageWeexWrapperFragment hides its nav bar, so the activity must be a TDBaseActivity for that
 * lookup's cast.
 */
package com.taobao.tdvideo.core.aliweex;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.tdvideo.core.R;
import com.taobao.tdvideo.core.TDBaseActivity;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.core.utils.WeexUtils;

/**
 * Weex页面出错时的统一错误view控制
 */

public class TBUWeexErrorController {
    private View errorView;
    private TextView errorTitleView;
    private TextView errorSubtitleView;
    private int[] errorDrawable = new int[0];
    private ImageView errorImageView;
    private Activity activity;
    private View.OnClickListener retryListener;
    private TextView retryButton;

    /**
     * The view passed in must contain R.id.error_view. All the other children are found inside
     * that subtree.
     */
    public TBUWeexErrorController(Activity activity, View view) {
        this.activity = activity;
        errorView = view.findViewById(R.id.error_view);
        errorImageView = (ImageView) errorView.findViewById(R.id.error_image);
        errorTitleView = (TextView) errorView.findViewById(R.id.error_title_text);
        errorSubtitleView = (TextView) errorView.findViewById(R.id.error_subtitle_text);
        retryButton = (TextView) errorView.findViewById(R.id.error_retry_button);
    }

    private void setErrorText(String errorTitle) {
        if (errorTitleView != null && errorTitle != null) {
            errorTitleView.setText(errorTitle);
        }
    }

    /**
     * A null subtitle hides the subtitle row instead of leaving older text on screen.
     */
    private void setErrorSubtitleText(String errorSubtitle) {
        if (errorSubtitleView != null && errorSubtitle != null) {
            errorSubtitleView.setText(errorSubtitle);
            errorSubtitleView.setVisibility(View.VISIBLE);
        } else if (errorSubtitleView != null) {
            errorSubtitleView.setVisibility(View.GONE);
        }
    }

    /**
     * The click handler reads retryListener at click time, so a later call only swaps the field. A
     * null listener makes taps do nothing. Nothing happens at all when the layout has no retry
     * button.
     */
    public void setRetryListener(View.OnClickListener onClickListener) {
        if (retryButton != null) {
            retryListener = onClickListener;
            retryButton.setClickable(true);
            retryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (retryListener != null) {
                        retryListener.onClick(v);
                    }
                }
            });
        }
    }

    public void show(String errorTitle) {
        if (errorView != null && activity != null) {
            // A null or empty title is replaced by the network-retry string resource.
            setErrorText(TextUtils.isEmpty(errorTitle) ? getResourcesString(R.string.error_network_retry) : errorTitle);
            errorView.setVisibility(View.VISIBLE);
            showBackButton(shouldShowBackButton());
        }
    }

    public void showErrorWithTitles(String errorTitle, String buttonTitle) {
        if (errorView != null && activity != null) {
            setErrorText(TextUtils.isEmpty(errorTitle) ? getResourcesString(R.string.error_network_retry) : errorTitle);
            // An empty button title keeps the button's current text.
            setRetryButtonText(buttonTitle);
            errorView.setVisibility(View.VISIBLE);
            showBackButton(shouldShowBackButton());
        }
    }

    public void setRetryButtonText(String buttonTitle) {
        if (!TextUtils.isEmpty(buttonTitle)) {
            retryButton.setText(buttonTitle);
        }
    }

    private boolean shouldShowBackButton() {
        PageWeexWrapperFragment pageWeexWrapperFragment =
                WeexUtils.getPageWeexWrapperFragment((TDBaseActivity) activity);
        // The back button is wanted only when a wrapper fragment exists and its nav bar is hidden,
        // so the page still has a way out.
        return pageWeexWrapperFragment != null ? !pageWeexWrapperFragment.getNavBarShowable() : false;
    }

    public void showErrorDetails(int errorViewCode, String errorTitle, String errorSubtitle, String button_title,
                                 boolean showBack, View.OnClickListener onClickListener) {
        setErrorText(errorTitle);
        setErrorSubtitleText(errorSubtitle);
        setRetryAction(button_title, onClickListener);
        errorView.setVisibility(View.VISIBLE);
        // Lifts the overlay above sibling views so the Weex content in the same parent cannot
        // cover it.
        errorView.bringToFront();
        showBackButton(shouldShowBackButton());
    }

    private void setRetryAction(String button_title, View.OnClickListener onClickListener) {
        // An empty title hides the retry button, but the listener below is still installed.
        if (TextUtils.isEmpty(button_title)) {
            retryButton.setVisibility(View.GONE);
        } else {
            retryButton.setText(button_title);
            retryButton.setVisibility(View.VISIBLE);
        }
        setRetryListener(onClickListener);
    }

    private String getResourcesString(int resId) {
        return activity.getResources().getString(resId);
    }

    public void hide() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * After this, show, hide and showBackButton do nothing, because each one checks errorView for
     * null.
     */
    public void release() {
        errorView = null;
    }

    /**
     * Only a true argument acts: it wires back_layout to finish the activity and makes it visible.
     * False leaves back_layout as it was.
     */
    public void showBackButton(boolean showBackButton) {
        if (errorView != null) {
            if (showBackButton) {
                errorView.findViewById(R.id.back_layout).setOnClickListener(new OnClickWrapperListener() {
                    @Override
                    public void onWrapperClick(View view) {
                        if (activity instanceof Activity) {
                            activity.finish();
                        }
                    }
                });
                errorView.findViewById(R.id.back_layout).setVisibility(showBackButton ? View.VISIBLE : View.GONE);
            }
        }
    }
}
