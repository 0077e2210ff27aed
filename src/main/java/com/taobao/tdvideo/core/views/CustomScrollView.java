/*
 * ScrollView that passes every change of its vertical scroll offset to one optional listener.
 */
package com.taobao.tdvideo.core.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scrolling container of the answered-question page.
 */
public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Told the new vertical scroll position each time it changes.
     */
    public interface ScrollListener {
        void onScroll(int scrollY);
    }

    /**
     * Only one listener is held; setting a new one replaces the old, and null stops the callbacks.
     */
    private ScrollListener scrollListener;

    public void setScrollListener(ScrollListener listener) {
        this.scrollListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The ScrollView handling runs first; the listener then gets t, the new vertical offset in
        // pixels, while horizontal offsets are ignored.
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll(t);
        }
    }
}
