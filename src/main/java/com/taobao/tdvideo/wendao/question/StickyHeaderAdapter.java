/*
 * Wraps another adapter so that only the item at position 2 is treated as a sticky header, unless
 * setNotSticky(true) turns sticking off.
 */
package com.taobao.tdvideo.wendao.question;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.taobao.tdvideo.ui.multitypeadatpter.sticky.StickyAnyAdapter;

/**
 * sticky some header
 */
public class StickyHeaderAdapter extends StickyAnyAdapter {
    public StickyHeaderAdapter(Context context, RecyclerView.Adapter adapter) {
        super(context, adapter);
    }

    public boolean mNotSticky = false;

    public void setNotSticky(boolean notSticky) {
        mNotSticky = notSticky;
    }

    @Override
    public boolean isHeader(int itemPosition) {
        if (mNotSticky) {
            return false;
        }
        return itemPosition == 2;
    }
}
