/* Stand-in for the UI kit's drag-to-refresh feature (not served by any registry). Pulling the
   list past its start ("positive" drag) calls onDragPositive (refresh); pulling past its end
   ("negative" drag) calls onDragNegative (load more), and with setNegativeDragAuto(true) reaching
   the end by scrolling does so too; setPositiveRefreshing() starts a refresh without a pull. One
   refresh runs at a time, until onDragRefreshComplete. No
   indicator is drawn. */
package com.taobao.uikit.feature.features;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;

public class DragToRefreshFeature extends AbsFeature<RecyclerView> {

    public interface OnDragToRefreshListener {
        void onDragPositive();

        void onDragNegative();
    }

    /** Pull distance that triggers a refresh, in dp. */
    private static final float TRIGGER_DP = 64f;
    private static final float UNSET = Float.NaN;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final boolean mVertical;
    private final float mTriggerDistance;
    private boolean mPositiveEnabled;
    private boolean mNegativeEnabled;
    private boolean mNegativeAuto;
    private boolean mRefreshing;
    private OnDragToRefreshListener mListener;

    /** Pointer position where the list reached its start / end during the current gesture. */
    private float mStartEdgePos = UNSET;
    private float mEndEdgePos = UNSET;

    public DragToRefreshFeature(Context context, int orientation) {
        mVertical = orientation != RecyclerView.HORIZONTAL;
        mTriggerDistance = TRIGGER_DP * context.getResources().getDisplayMetrics().density;
    }

    public void enablePositiveDrag(boolean enable) {
        mPositiveEnabled = enable;
    }

    public void enableNegativeDrag(boolean enable) {
        mNegativeEnabled = enable;
    }

    public void setNegativeDragAuto(boolean auto) {
        mNegativeAuto = auto;
    }

    public void setOnDragToRefreshListener(OnDragToRefreshListener listener) {
        mListener = listener;
    }

    /** Ends the running refresh, so the next drag can start another. */
    public void onDragRefreshComplete() {
        mRefreshing = false;
    }

    /** Starts a refresh as if the list had been pulled past its start (if none is running). */
    public void setPositiveRefreshing() {
        trigger(true);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    @Override
    protected void onAttachedToHost(RecyclerView host) {
        host.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                onTouch(e);
                return false;
            }
        });
        host.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int delta = mVertical ? dy : dx;
                if (delta > 0 && mNegativeAuto && !canScroll(1) && hasItems()) {
                    trigger(false);
                }
            }
        });
    }

    private void onTouch(MotionEvent e) {
        float pos = mVertical ? e.getRawY() : e.getRawX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartEdgePos = UNSET;
                mEndEdgePos = UNSET;
                trackEdges(pos);
                break;
            case MotionEvent.ACTION_MOVE:
                trackEdges(pos);
                break;
            case MotionEvent.ACTION_UP:
                trackEdges(pos);
                if (!Float.isNaN(mStartEdgePos) && pos - mStartEdgePos >= mTriggerDistance) {
                    trigger(true);
                } else if (!Float.isNaN(mEndEdgePos) && mEndEdgePos - pos >= mTriggerDistance) {
                    trigger(false);
                }
                mStartEdgePos = UNSET;
                mEndEdgePos = UNSET;
                break;
            case MotionEvent.ACTION_CANCEL:
                mStartEdgePos = UNSET;
                mEndEdgePos = UNSET;
                break;
            default:
                break;
        }
    }

    /** Remembers where the pointer was when the list could no longer scroll that way. */
    private void trackEdges(float pos) {
        if (canScroll(-1)) {
            mStartEdgePos = UNSET;
        } else if (Float.isNaN(mStartEdgePos)) {
            mStartEdgePos = pos;
        }
        if (canScroll(1)) {
            mEndEdgePos = UNSET;
        } else if (Float.isNaN(mEndEdgePos)) {
            mEndEdgePos = pos;
        }
    }

    private boolean canScroll(int direction) {
        RecyclerView host = getHost();
        if (host == null) {
            return false;
        }
        return mVertical ? host.canScrollVertically(direction) : host.canScrollHorizontally(direction);
    }

    private boolean hasItems() {
        RecyclerView host = getHost();
        return host != null && host.getAdapter() != null && host.getAdapter().getItemCount() > 0;
    }

    private void trigger(final boolean positive) {
        if (mRefreshing || mListener == null || (positive ? !mPositiveEnabled : !mNegativeEnabled)) {
            return;
        }
        mRefreshing = true;
        final OnDragToRefreshListener listener = mListener;
        // Posted, so the listener may change the adapter outside the touch / scroll pass.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (positive) {
                    listener.onDragPositive();
                } else {
                    listener.onDragNegative();
                }
            }
        });
    }
}
