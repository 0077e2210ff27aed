/*
 * Presents another RecyclerView adapter as its own: holders, view types, ids, counts, binding,
 * recycling and attach events all go straight to the wrapped adapter, so rows look exactly as they
 * would without the wrapper. The constructor subscribes to the wrapped adapter's change notices
 * and repeats them on this adapter, which keeps a RecyclerView bound here in step with the wrapped
 * data. StickyAnyHeader reads isHeader and these same passthrough methods to build its pinned
 * copy, and a subclass overrides isHeader to choose which positions stick.
 */
package com.taobao.tdvideo.ui.multitypeadatpter.sticky;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * Wraps another adapter unchanged and adds isHeader, which tells StickyAnyHeader which rows
 * stick to the top of the list while scrolling. Changes of the wrapped adapter are passed on.
 */
public class StickyAnyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context mContext;
    @SuppressWarnings("rawtypes")
    protected final RecyclerView.Adapter mAdapter;

    @SuppressWarnings("rawtypes")
    public StickyAnyAdapter(Context context, RecyclerView.Adapter adapter) {
        mContext = context;
        mAdapter = adapter;
        // Positions and counts are forwarded unchanged because this adapter adds no rows of its
        // own: position 5 here is position 5 in the wrapped adapter, so a range notice means the
        // same rows on both sides.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            // A move is passed on as a full data change rather than as a move, so the list rebinds
            // every visible row instead of animating the moved range.
            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Whether the row at this adapter position sticks. None does by default.
     */
    public boolean isHeader(int itemPosition) {
        return false;
    }

    @SuppressWarnings("rawtypes")
    public RecyclerView.Adapter getAdapter() {
        return mAdapter;
    }

    /**
     * Holders are created by the wrapped adapter, so the holder later given to its
     * onBindViewHolder is always one of its own types.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mAdapter.onBindViewHolder(holder, position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        mAdapter.onBindViewHolder(holder, position, payloads);
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        mAdapter.onViewRecycled(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mAdapter.onDetachedFromRecyclerView(recyclerView);
    }
}
