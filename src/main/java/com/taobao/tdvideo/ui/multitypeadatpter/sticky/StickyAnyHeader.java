/*
 * On each draw the decoration finds the nearest header position at or above the first visible row,
 * creates and binds a holder of its own for it through the StickyAnyAdapter, measures it to the
 * list width and paints it over the rows at the top padding. The holder stays cached until the
 * header position changes or refresh is called. The touch listener tests touches against
 * mHeaderRect, which the last onDrawOver filled. setHeaderAdapter and setRecyclerView must both
 * precede attach, which throws otherwise.
 */
package com.taobao.tdvideo.ui.multitypeadatpter.sticky;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws a copy of the last header row above the first visible row at the top of a RecyclerView,
 * so the header stays in sight once it scrolls away; the next header pushes it up. Headers are
 * the rows the StickyAnyAdapter reports through isHeader. Use:
 * new StickyAnyHeader().setHeaderAdapter(a).setRecyclerView(rv).attach().
 */
public class StickyAnyHeader extends RecyclerView.ItemDecoration {

    private StickyAnyAdapter mHeaderAdapter;
    private RecyclerView mRecyclerView;

    /**
     * Holder bound only for the pinned copy and never added to the RecyclerView; it is reused
     * while mHeaderPosition equals the header being drawn.
     */
    private RecyclerView.ViewHolder mHeaderHolder;
    private int mHeaderPosition = RecyclerView.NO_POSITION;
    /**
     * Where the sticky copy was last drawn, for swallowing touches on it.
     */
    private final Rect mHeaderRect = new Rect();

    private final RecyclerView.OnItemTouchListener mTouchListener = new RecyclerView.SimpleOnItemTouchListener() {
        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            if (mHeaderHolder == null || mHeaderRect.isEmpty()) {
                return false;
            }
            // Returning true on ACTION_DOWN gives the gesture to this listener, whose inherited
            // onTouchEvent does nothing, so rows under the copy get no tap.
            if (e.getAction() == MotionEvent.ACTION_DOWN
                    && mHeaderRect.contains((int) e.getX(), (int) e.getY())) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                // Only a tap on the sticky copy itself, not on the real row underneath, is taken.
                return child == null || rv.getChildAdapterPosition(child) != mHeaderPosition;
            }
            return false;
        }
    };

    public StickyAnyHeader() {
    }

    public StickyAnyHeader setHeaderAdapter(StickyAnyAdapter adapter) {
        mHeaderAdapter = adapter;
        return this;
    }

    public StickyAnyHeader setRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        return this;
    }

    /**
     * Adds the decoration to the RecyclerView, replacing any StickyAnyHeader attached to it
     * before.
     */
    public StickyAnyHeader attach() {
        if (mRecyclerView == null || mHeaderAdapter == null) {
            throw new IllegalStateException("setHeaderAdapter and setRecyclerView must be called before attach");
        }
        // Walks from the end so that removing a decoration does not shift the indices still to
        // visit; this instance also counts as a StickyAnyHeader, so a second attach removes it
        // before adding it again instead of drawing it twice.
        for (int i = mRecyclerView.getItemDecorationCount() - 1; i >= 0; i--) {
            RecyclerView.ItemDecoration old = mRecyclerView.getItemDecorationAt(i);
            if (old instanceof StickyAnyHeader) {
                ((StickyAnyHeader) old).detach(mRecyclerView);
            }
        }
        mRecyclerView.addItemDecoration(this);
        mRecyclerView.addOnItemTouchListener(mTouchListener);
        return this;
    }

    private void detach(RecyclerView recyclerView) {
        recyclerView.removeItemDecoration(this);
        recyclerView.removeOnItemTouchListener(mTouchListener);
        mHeaderRect.setEmpty();
        mHeaderHolder = null;
    }

    /**
     * Drops the cached header view so the next draw binds it again with current data.
     */
    public void refresh(RecyclerView recyclerView) {
        mHeaderHolder = null;
        mHeaderPosition = RecyclerView.NO_POSITION;
        if (recyclerView != null) {
            recyclerView.invalidate();
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        // Cleared first so that any early return below leaves no stale area for the touch
        // listener.
        mHeaderRect.setEmpty();
        if (mHeaderAdapter == null || parent.getChildCount() == 0) {
            return;
        }
        View first = parent.getChildAt(0);
        int firstPosition = parent.getChildAdapterPosition(first);
        if (firstPosition == RecyclerView.NO_POSITION) {
            return;
        }
        int headerPosition = RecyclerView.NO_POSITION;
        // Scans backward from the first visible row, starting no later than the last adapter
        // position; with the first row at 12 and headers at 3 and 10, 10 is chosen.
        for (int p = Math.min(firstPosition, mHeaderAdapter.getItemCount() - 1); p >= 0; p--) {
            if (mHeaderAdapter.isHeader(p)) {
                headerPosition = p;
                break;
            }
        }
        if (headerPosition == RecyclerView.NO_POSITION) {
            return;
        }
        // While the real header row is still at or below the top, it is shown by itself.
        if (headerPosition == firstPosition && first.getTop() >= parent.getPaddingTop()) {
            return;
        }
        View header = getHeaderView(parent, headerPosition);
        if (header == null) {
            return;
        }
        // When the next header row has reached the bottom of the copy, the copy shifts up by the
        // overlap: with top padding 0, a copy 100 px high and the next header's top at 60, offset
        // is 60 - 100 = -40, so the copy spans -40 to 60 and looks pushed away.
        int offset = 0;
        int headerBottom = parent.getPaddingTop() + header.getHeight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position > headerPosition && position != RecyclerView.NO_POSITION
                    && mHeaderAdapter.isHeader(position)) {
                if (child.getTop() < headerBottom) {
                    offset = child.getTop() - headerBottom;
                }
                break;
            }
        }
        int save = c.save();
        int left = parent.getPaddingLeft();
        int top = parent.getPaddingTop() + offset;
        c.translate(left, top);
        header.draw(c);
        c.restoreToCount(save);
        // Kept in RecyclerView coordinates, so onInterceptTouchEvent can test touch points against
        // it directly.
        mHeaderRect.set(left, top, left + header.getWidth(), top + header.getHeight());
    }

    @SuppressWarnings("unchecked")
    private View getHeaderView(RecyclerView parent, int position) {
        // The cache is keyed by position only; if the data at that position changes, refresh must
        // be called or the old binding keeps being drawn.
        if (mHeaderHolder != null && mHeaderPosition == position) {
            return mHeaderHolder.itemView;
        }
        int viewType = mHeaderAdapter.getItemViewType(position);
        RecyclerView.ViewHolder holder = mHeaderAdapter.onCreateViewHolder(parent, viewType);
        mHeaderAdapter.onBindViewHolder(holder, position);
        View view = holder.itemView;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // The RecyclerView never lays out this copy, so it is measured here: width exactly the
        // list's inner width, height the fixed layout height when one is set, otherwise at most
        // the list's height. It is laid out at 0,0 because onDrawOver places it by translating the
        // canvas.
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        int widthSpec = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY);
        int heightSpec;
        if (lp != null && lp.height > 0) {
            heightSpec = View.MeasureSpec.makeMeasureSpec(lp.height, View.MeasureSpec.EXACTLY);
        } else {
            heightSpec = View.MeasureSpec.makeMeasureSpec(parent.getHeight(), View.MeasureSpec.AT_MOST);
        }
        view.measure(widthSpec, heightSpec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        mHeaderHolder = holder;
        mHeaderPosition = position;
        return view;
    }
}
