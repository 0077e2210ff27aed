/*
 * A RelativeLayout that inflates the Weex error layout at construction and fills itself with it.
 * Callers then set the title, subtitle, retry button and back control. setError sets every part
 * and shows the overlay. showError sets the texts and listener and raises the overlay without
 * touching the button text or back control. show sets only a title, falling back to a
 * network-retry string. The back control finishes the hosting Activity when the view's context is
 * one.
 */
package com.taobao.tdvideo.core.aliweex;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taobao.tdvideo.core.R;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;

public class TBUWeexUiView extends RelativeLayout {

    private View mErrorView;
    private ImageView mErrorImageView;
    private TextView mErrorTitleView;
    private TextView mErrorSubtitleView;
    private LinearLayout mErrorBackView;
    private TextView mRetryButton;
    private View.OnClickListener mOnClickListener;
    private int[] mErrorDrawable = new int[0];

    private Context mContext;

    public TBUWeexUiView(Context context) {
        super(context);
        init(context);
    }

    public TBUWeexUiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TBUWeexUiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Every constructor ends here, so the error child exists whether the view was built from code
     * or from XML. It is added with match-parent params so it covers the whole view.
     */
    private void init(Context context) {
        mContext = context;
        mErrorView = inflate(context, R.layout.tbu_weex_content_error, null);
        mErrorImageView = (ImageView) mErrorView.findViewById(R.id.error_image);
        mErrorTitleView = (TextView) mErrorView.findViewById(R.id.error_title_text);
        mErrorSubtitleView = (TextView) mErrorView.findViewById(R.id.error_subtitle_text);
        mRetryButton = (TextView) mErrorView.findViewById(R.id.error_retry_button);
        mErrorBackView = (LinearLayout) mErrorView.findViewById(R.id.back_layout);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.addView(mErrorView, params);
    }

    /**
     * @param buttonTitle string
     * @param showBack flag
     * @param onClickWrapperListener listener
     */
    public void setError(int errorViewCode, String title, String subtitle,
                         String buttonTitle, boolean showBack,
                         OnClickWrapperListener onClickWrapperListener) {
        // Fills the texts, button and listener before the overlay becomes visible. showBack then
        // wires back_layout only when the flag is true.
        setErrorText(title);
        setErrorSubtitleText(subtitle);
        setRetryButtonText(buttonTitle);
        setRetryListener(onClickWrapperListener);
        mErrorView.setVisibility(VISIBLE);
        showBack(showBack);
    }

    private void setErrorImageView(int errorViewCode) {
        mErrorImageView.setImageResource(mErrorDrawable[errorViewCode]);
    }

    private void setErrorText(String errorTitle) {
        if (mErrorTitleView != null && errorTitle != null) {
            mErrorTitleView.setText(errorTitle);
        }
    }

    /**
     * Unlike the error controller, a null subtitle leaves the previous subtitle text and
     * visibility as they were.
     */
    private void setErrorSubtitleText(String errorSubtitle) {
        if (mErrorSubtitleView != null && errorSubtitle != null) {
            mErrorSubtitleView.setText(errorSubtitle);
        }
    }

    /**
     * The wrapper reads mOnClickListener on each tap, so later calls only swap the field. A null
     * listener makes taps do nothing.
     */
    public void setRetryListener(View.OnClickListener onClickListener) {
        if (mRetryButton != null) {
            mOnClickListener = onClickListener;
            mRetryButton.setClickable(true);
            mRetryButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickListener != null) {
                        mOnClickListener.onClick(v);
                    }
                }
            });
        }
    }

    public void show() {
        // Passing null makes show(String) use the network-retry string.
        show(null);
    }

    public void show(String title) {
        if (mErrorView != null) {
            setErrorText(TextUtils.isEmpty(title) ? getResourcesString(R.string.error_network_retry) : title);
            mErrorView.setVisibility(VISIBLE);
        }
    }

    public void showError(int errorViewCode, String title, String subtitle,
                          String buttonTitle,
                          View.OnClickListener onClickWrapperListener) {
        // The button text and back control keep whatever an earlier call set.
        setErrorText(title);
        setErrorSubtitleText(subtitle);
        setRetryListener(onClickWrapperListener);
        mErrorView.setVisibility(VISIBLE);
        // bringToFront puts the overlay above the other children of this layout.
        mErrorView.bringToFront();

    }

    private String getResourcesString(int resId) {
        return getResources().getString(resId);
    }

    public void hide() {
        if (mErrorView != null) {
            mErrorView.setVisibility(GONE);
        }
    }

    public void setRetryButtonText(String buttonTitle) {
        // Empty or null text keeps the current button label.
        if (!TextUtils.isEmpty(buttonTitle)) {
            mRetryButton.setText(buttonTitle);
        }
    }


    /**
     * Only true acts: it sets back_layout to finish the Activity and shows it. False leaves the
     * back control as it was.
     */
    public void showBack(boolean showBackButton) {
        if (mErrorView != null) {
            if (showBackButton) {
                mErrorBackView.setOnClickListener(new OnClickWrapperListener() {
                    @Override
                    public void onWrapperClick(View view) {
                        // If the context is not an Activity, the tap does nothing.
                        if (mContext instanceof Activity) {
                            ((Activity) mContext).finish();
                        }
                    }
                });
                mErrorBackView.setVisibility(showBackButton ? VISIBLE : GONE);
            }
        }
    }

}
