package com.taobao.tdvideo.common.ui.activity;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * SwipeRefreshLayout whose "can child scroll up" check can be supplied from outside
 */
public class TDSwipeRefreshLayout extends SwipeRefreshLayout {

    /**
     * When set, this check replaces the parent's own scroll test; setting null restores the
     * default behaviour.
     */
    public OnCanScroll mCanScroll;

    public TDSwipeRefreshLayout(Context context) {
        super(context);
    }

    public TDSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Can child view scroll up, falls back to the default implementation when no check is set.
     * Will invoke by framework
     *
     * @return true if can scroll
     */
    @Override
    public boolean canChildScrollUp() {
        if (mCanScroll != null) {
            return mCanScroll.childScroll();
        }
        return super.canChildScrollUp();
    }

    public void setCanScroll(OnCanScroll canScroll) {
        mCanScroll = canScroll;
    }

    /**
     * Return true while the child can still scroll up, so the pull-to-refresh gesture does not
     * start.
     */
    public interface OnCanScroll {
        /**
         * Return can scroll or not
         */
        boolean childScroll();
    }
}
