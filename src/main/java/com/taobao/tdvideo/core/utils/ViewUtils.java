package com.taobao.tdvideo.core.utils;

import android.support.v7.widget.RecyclerView;

/**
 * 列表滚动位置判断。
 */
public class ViewUtils {

    /** How many rows from the end still count as near the bottom. */
    private static final int NEAR_BOTTOM_ROWS = 2;

    private ViewUtils() {
    }

    /**
     * True when the list cannot scroll further down.
     */
    public static boolean isReachedBottom(RecyclerView recyclerView) {
        return recyclerView != null && !recyclerView.canScrollVertically(1);
    }

    /**
     * True at the bottom, or when the last visible row is within a couple of rows of the end.
     */
    public static boolean isNearBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        if (isReachedBottom(recyclerView)) {
            return true;
        }
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (lm == null || adapter == null || lm.getChildCount() == 0) {
            return true;
        }
        int lastVisible = lm.getPosition(lm.getChildAt(lm.getChildCount() - 1));
        return lastVisible >= adapter.getItemCount() - 1 - NEAR_BOTTOM_ROWS;
    }
}
