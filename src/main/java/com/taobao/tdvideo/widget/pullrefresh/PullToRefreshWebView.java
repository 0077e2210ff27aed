package com.taobao.tdvideo.widget.pullrefresh;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh around a WebView. The page may mark areas (in content pixels) that handle
 * horizontal swipes themselves; while a touch starts inside one, isUnEnalbeRect() is true and the
 * enclosing pager leaves the gesture to the page.
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {

    private final List<Rect> mUnEnableRects = new ArrayList<>();
    private boolean mTouchInUnEnableRect;

    public PullToRefreshWebView(Context context) {
        super(context);
    }

    public PullToRefreshWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected WebView createRefreshableView(Context context, AttributeSet attrs) {
        WebView webView = new WebView(context);
        webView.setId(android.R.id.content);
        return webView;
    }

    @Override
    protected boolean isReadyForPullDown() {
        return mRefreshableView.getScrollY() == 0;
    }

    /**
     * Adds an area, in page content pixels, whose touches stay with the page.
     */
    public void addUnEnalbeRect(int left, int top, int right, int bottom) {
        mUnEnableRects.add(new Rect(left, top, right, bottom));
    }

    public void clearUnEnalbeRects() {
        mUnEnableRects.clear();
    }

    /**
     * Whether the current touch started inside one of the page's own swipe areas.
     */
    public boolean isUnEnalbeRect() {
        return mTouchInUnEnableRect;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            int x = (int) ev.getX() + mRefreshableView.getScrollX();
            int y = (int) ev.getY() - mRefreshableView.getTop() + mRefreshableView.getScrollY();
            mTouchInUnEnableRect = false;
            for (Rect rect : mUnEnableRects) {
                if (rect.contains(x, y)) {
                    mTouchInUnEnableRect = true;
                    break;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
