/* Stand-in for the UI kit's feature RecyclerView (not served by any registry): a RecyclerView
   that hosts features (addFeature), header and footer views (shown before / after the adapter's
   items by wrapping the adapter) and an item click listener that reports the adapter position of
   the clicked data item (headers not counted). */
package com.taobao.uikit.feature.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.uikit.feature.features.AbsFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the adapter the caller set as the inner adapter and, whenever any header or footer view is
 * present, gives the RecyclerView a wrapping adapter that lists headers first, then the inner
 * items, then footers, shifting the inner adapter's change notices by the header count. Header and
 * footer items get view types counted up from two fixed bases near Integer.MAX_VALUE, and each
 * such view is taken from any old parent and held in a holder that is not recycled. Taps are found
 * by a gesture detector inside an item touch listener that never intercepts, and are mapped back
 * to inner positions by subtracting the header count.
 */
public class TRecyclerView extends RecyclerView {
    private final List<AbsFeature<? super RecyclerView>> mFeatures = new ArrayList<AbsFeature<? super RecyclerView>>();
    private final List<View> mFooterViews = new ArrayList<View>();
    private final List<View> mHeaderViews = new ArrayList<View>();
    private Adapter mInnerAdapter;
    private OnItemClickListener mOnItemClickListener;
    private OnItemTouchListener mItemTapListener;

    /** Told when a data item (not a header or footer) is clicked. */
    public interface OnItemClickListener {
        void onItemClick(TRecyclerView parent, View view, int position, long id);
    }

    public TRecyclerView(Context context) {
        super(context);
    }

    public TRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Adds a feature once; returns false for null or for a feature already added. */
    public boolean addFeature(AbsFeature<? super RecyclerView> feature) {
        if (feature == null || mFeatures.contains(feature)) {
            return false;
        }
        mFeatures.add(feature);
        feature.setHost(this);
        return true;
    }

    /** The layout manager's orientation; VERTICAL when it has none. */
    public int getOrientation() {
        LayoutManager lm = getLayoutManager();
        if (lm instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) lm).getOrientation();
        }
        if (lm instanceof StaggeredGridLayoutManager) {
            return ((StaggeredGridLayoutManager) lm).getOrientation();
        }
        return VERTICAL;
    }

    public int getHeaderViewsCount() {
        return mHeaderViews.size();
    }

    public void addHeaderView(View view) {
        if (view == null || mHeaderViews.contains(view)) {
            return;
        }
        mHeaderViews.add(view);
        rewrap();
    }

    public boolean removeHeaderView(View view) {
        if (!mHeaderViews.remove(view)) {
            return false;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        rewrap();
        return true;
    }

    /** Item taps are found with a gesture detector, so the items' own click listeners still work. */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
        if (mItemTapListener == null) {
            final android.view.GestureDetector detector = new android.view.GestureDetector(getContext(),
                    new android.view.GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(android.view.MotionEvent e) {
                            View child = findChildViewUnder(e.getX(), e.getY());
                            if (child == null || mOnItemClickListener == null || mInnerAdapter == null) {
                                return false;
                            }
                            int position = getChildAdapterPosition(child);
                            if (getAdapter() != mInnerAdapter) {
                                position -= mHeaderViews.size();
                            }
                            if (position >= 0 && position < mInnerAdapter.getItemCount()) {
                                mOnItemClickListener.onItemClick(TRecyclerView.this, child, position,
                                        mInnerAdapter.getItemId(position));
                            }
                            return false;
                        }
                    });
            mItemTapListener = new SimpleOnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, android.view.MotionEvent e) {
                    detector.onTouchEvent(e);
                    return false;
                }
            };
            addOnItemTouchListener(mItemTapListener);
        }
    }

    /** Re-creates the wrapping adapter after a header was added or removed. */
    private void rewrap() {
        if (mInnerAdapter != null) {
            super.setAdapter(needsWrapper() ? new FooterAdapter(mInnerAdapter) : mInnerAdapter);
        }
    }

    private boolean needsWrapper() {
        return !mFooterViews.isEmpty() || !mHeaderViews.isEmpty();
    }

    public int getFooterViewsCount() {
        return mFooterViews.size();
    }

    public void addFooterView(View view) {
        if (view == null || mFooterViews.contains(view)) {
            return;
        }
        mFooterViews.add(view);
        if (mInnerAdapter != null) {
            if (getAdapter() instanceof FooterAdapter) {
                getAdapter().notifyItemInserted(getAdapter().getItemCount() - 1);
            } else {
                super.setAdapter(new FooterAdapter(mInnerAdapter));
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        mInnerAdapter = adapter;
        super.setAdapter(adapter == null || !needsWrapper() ? adapter : new FooterAdapter(adapter));
    }

    /** One item per header view, the adapter's items, then one item per footer view. */
    @SuppressWarnings("unchecked")
    private class FooterAdapter extends Adapter<ViewHolder> {
        private static final int FOOTER_TYPE = Integer.MAX_VALUE - 1024;
        private static final int HEADER_TYPE = Integer.MAX_VALUE - 2048;
        private final Adapter inner;

        FooterAdapter(Adapter inner) {
            this.inner = inner;
            setHasStableIds(inner.hasStableIds());
            inner.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart + mHeaderViews.size(), itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart + mHeaderViews.size(), itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart + mHeaderViews.size(), itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        private boolean isFooterType(int viewType) {
            return viewType >= FOOTER_TYPE && viewType < FOOTER_TYPE + mFooterViews.size();
        }

        private boolean isHeaderType(int viewType) {
            return viewType >= HEADER_TYPE && viewType < HEADER_TYPE + mHeaderViews.size();
        }

        @Override
        public int getItemCount() {
            return mHeaderViews.size() + inner.getItemCount() + mFooterViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int headers = mHeaderViews.size();
            if (position < headers) {
                return HEADER_TYPE + position;
            }
            int count = inner.getItemCount();
            position -= headers;
            return position < count ? inner.getItemViewType(position) : FOOTER_TYPE + (position - count);
        }

        @Override
        public long getItemId(int position) {
            int headers = mHeaderViews.size();
            if (position < headers) {
                return Long.MIN_VALUE + 4096 + position;
            }
            int count = inner.getItemCount();
            position -= headers;
            return position < count ? inner.getItemId(position) : Long.MIN_VALUE + (position - count);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (isHeaderType(viewType) || isFooterType(viewType)) {
                View footer = isHeaderType(viewType) ? mHeaderViews.get(viewType - HEADER_TYPE)
                        : mFooterViews.get(viewType - FOOTER_TYPE);
                if (footer.getParent() instanceof ViewGroup) {
                    ((ViewGroup) footer.getParent()).removeView(footer);
                }
                ViewHolder holder = new ViewHolder(footer) {
                };
                // A footer view exists once, so its holder is never reused for another position.
                holder.setIsRecyclable(false);
                return holder;
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            final int dataPosition = position - mHeaderViews.size();
            if (dataPosition >= 0 && dataPosition < inner.getItemCount()) {
                inner.onBindViewHolder(holder, dataPosition);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            int type = holder.getItemViewType();
            if (!isFooterType(type) && !isHeaderType(type)) {
                inner.onViewRecycled(holder);
            }
        }
    }
}
