package com.taobao.tdvideo.common.ui.activity;

import android.content.Context;
import android.taobao.windvane.webview.WVWebView;
import android.util.AttributeSet;

/**
 * WindVane web view that tells a listener where a vertical scroll left the page: at its top, at
 * its end, or in between. The pull-to-refresh layouts use it to know whether the page is at its
 * top.
 */
public class TDWebView extends WVWebView {

    private OnScrollChangeListener mOnScrollChangeListener;

    public TDWebView(Context context) {
        super(context);
    }

    public TDWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener) {
        mOnScrollChangeListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangeListener == null) {
            return;
        }
        if (t <= 0) {
            mOnScrollChangeListener.onPageTop(l, t, oldl, oldt);
        } else if (t + getHeight() >= computeVerticalScrollRange()) {
            mOnScrollChangeListener.onPageEnd(l, t, oldl, oldt);
        } else {
            mOnScrollChangeListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangeListener {
        /** The page was scrolled to its end. */
        void onPageEnd(int l, int t, int oldl, int oldt);

        /** The page was scrolled back to its top. */
        void onPageTop(int l, int t, int oldl, int oldt);

        /** The page was scrolled somewhere between its top and its end. */
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
