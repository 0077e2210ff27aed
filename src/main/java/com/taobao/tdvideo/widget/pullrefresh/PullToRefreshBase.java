/*
 * The layout is a header of fixed height followed by the content, and a negative top padding hides
 * the header; setHeaderOffset and getHeaderOffset convert between that padding and the visible
 * header height. onInterceptTouchEvent takes over a gesture only for a downward drag with the
 * content at its top. onTouchEvent then moves the header and, on release, either calls
 * startRefreshing or hides it again. mRefreshing blocks both touch handlers until
 * onPullDownRefreshComplete, which runs from the client or from a timer that startRefreshing
 * posts.
 */
package com.taobao.tdvideo.widget.pullrefresh;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical container holding a refreshable view under a header. When the refreshable view is
 * at its top, dragging down past the header height and releasing starts a refresh: the header
 * shows "正在刷新..." and the listener's onPullDownToRefresh runs. The header hides again on
 * onPullDownRefreshComplete(), or by itself after a short while.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener {
        void onPullDownToRefresh(PullToRefreshBase refreshView);

        void onPullUpToRefresh(PullToRefreshBase refreshView);
    }

    /**
     * The header hides this long after a refresh starts, whether or not the client completes it.
     */
    private static final long AUTO_COMPLETE_DELAY = 1000L;

    protected T mRefreshableView;
    private final LinearLayout mHeaderLayout;
    private final TextView mHintView;
    private final TextView mTimeView;
    /**
     * 56 dp in pixels; both the release-to-refresh threshold and half the furthest pull.
     */
    private int mHeaderHeight;
    private final int mTouchSlop;

    private OnRefreshListener mRefreshListener;
    private boolean mPullRefreshEnabled = true;
    private boolean mRefreshing;
    private boolean mDragging;
    private float mLastY = -1;
    private float mDownY;

    /**
     * Posted by startRefreshing and removed by onPullDownRefreshComplete, so an early completion
     * cancels the automatic one.
     */
    private final Runnable mCompleteRunnable = new Runnable() {
        @Override
        public void run() {
            onPullDownRefreshComplete();
        }
    };

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56,
                context.getResources().getDisplayMetrics());

        mHeaderLayout = new LinearLayout(context);
        mHeaderLayout.setOrientation(VERTICAL);
        mHeaderLayout.setGravity(Gravity.CENTER);
        mHintView = new TextView(context);
        mHintView.setTextColor(Color.GRAY);
        mHintView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mHintView.setText("下拉刷新");
        mTimeView = new TextView(context);
        mTimeView.setTextColor(Color.GRAY);
        mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        mTimeView.setVisibility(GONE);
        mHeaderLayout.addView(mHintView);
        mHeaderLayout.addView(mTimeView);
        addView(mHeaderLayout, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));

        // Called during this constructor, before a subclass's own field initialisers have run, so
        // implementations must not use their fields.
        mRefreshableView = createRefreshableView(context, attrs);
        addView(mRefreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        // Starts with the header hidden: the top padding becomes minus the header height.
        setHeaderOffset(0);
    }

    /**
     * The content view (e.g. a WebView).
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Whether the content is scrolled to its top, so a downward drag pulls the header.
     */
    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        mPullRefreshEnabled = enabled;
    }

    public boolean isPullRefreshEnabled() {
        return mPullRefreshEnabled;
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /**
     * Text under the hint, e.g. the last update time; null hides it.
     */
    public void setLastUpdatedLabel(CharSequence label) {
        mTimeView.setText(label);
        mTimeView.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    /**
     * Starts a refresh as if the user had pulled: the header shows and, after delayMillis, the
     * listener's onPullDownToRefresh runs. smooth is accepted for callers; the header shows at
     * once either way.
     */
    public void doPullRefreshing(boolean smooth, long delayMillis) {
        // Runs on the UI thread after the delay; a negative delay is clamped to 0.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                startRefreshing();
            }
        }, Math.max(0, delayMillis));
    }

    public void onPullDownRefreshComplete() {
        removeCallbacks(mCompleteRunnable);
        mRefreshing = false;
        mHintView.setText("下拉刷新");
        setHeaderOffset(0);
    }

    /**
     * The listener runs synchronously, then the timer restarts, so starting again pushes the
     * automatic hide back by a full second.
     */
    private void startRefreshing() {
        mRefreshing = true;
        mHintView.setText("正在刷新...");
        setHeaderOffset(mHeaderHeight);
        if (mRefreshListener != null) {
            mRefreshListener.onPullDownToRefresh(this);
        }
        removeCallbacks(mCompleteRunnable);
        postDelayed(mCompleteRunnable, AUTO_COMPLETE_DELAY);
    }

    /**
     * Shows offset pixels of the header (0 hides it) by moving it up out of sight.
     */
    private void setHeaderOffset(int offset) {
        // Clamped to 0..2×header height. Example with a 168 px header: offset 400 becomes 336 with
        // top padding 168; offset -20 becomes 0 with top padding -168.
        offset = Math.max(0, Math.min(offset, mHeaderHeight * 2));
        setPadding(getPaddingLeft(), offset - mHeaderHeight, getPaddingRight(), getPaddingBottom());
    }

    private int getHeaderOffset() {
        // Inverse of setHeaderOffset: top padding -168 with a 168 px header gives 0.
        return getPaddingTop() + mHeaderHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No interception while disabled or refreshing, so the content receives every touch.
        if (!mPullRefreshEnabled || mRefreshing) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mLastY = mDownY;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Measured from the down point, so only a downward drag beyond the touch slop with
                // the content at its top is taken over; upward drags stay with the content.
                float dy = ev.getY() - mDownY;
                if (dy > mTouchSlop && isReadyForPullDown()) {
                    mDragging = true;
                    // Reset here so the header starts following from the intercept point, not the
                    // down point.
                    mLastY = ev.getY();
                }
                break;
            default:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!mPullRefreshEnabled || mRefreshing) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    // Half the finger travel gives resistance: moving 100 px shows 50 px more
                    // header.
                    float delta = (ev.getY() - mLastY) / 2f;
                    mLastY = ev.getY();
                    setHeaderOffset((int) (getHeaderOffset() + delta));
                    mHintView.setText(getHeaderOffset() >= mHeaderHeight ? "松开刷新" : "下拉刷新");
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    // Reached by ACTION_CANCEL as well, so a cancelled gesture with the header
                    // fully shown also refreshes.
                    if (getHeaderOffset() >= mHeaderHeight) {
                        startRefreshing();
                    } else {
                        setHeaderOffset(0);
                    }
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
