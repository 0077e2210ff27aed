/* Stand-in for the UI kit's feature RecyclerView (not served by any registry): a RecyclerView
   that hosts features (addFeature) and footer views (addFooterView, shown after the adapter's
   items by wrapping the adapter). */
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

public class TRecyclerView extends RecyclerView {
    private final List<AbsFeature<? super RecyclerView>> mFeatures = new ArrayList<AbsFeature<? super RecyclerView>>();
    private final List<View> mFooterViews = new ArrayList<View>();
    private Adapter mInnerAdapter;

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
        super.setAdapter(adapter == null || mFooterViews.isEmpty() ? adapter : new FooterAdapter(adapter));
    }

    /** The adapter's items followed by one item per footer view. */
    @SuppressWarnings("unchecked")
    private class FooterAdapter extends Adapter<ViewHolder> {
        private static final int FOOTER_TYPE = Integer.MAX_VALUE - 1024;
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
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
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

        @Override
        public int getItemCount() {
            return inner.getItemCount() + mFooterViews.size();
        }

        @Override
        public int getItemViewType(int position) {
            int count = inner.getItemCount();
            return position < count ? inner.getItemViewType(position) : FOOTER_TYPE + (position - count);
        }

        @Override
        public long getItemId(int position) {
            int count = inner.getItemCount();
            return position < count ? inner.getItemId(position) : Long.MIN_VALUE + (position - count);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (isFooterType(viewType)) {
                View footer = mFooterViews.get(viewType - FOOTER_TYPE);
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
            if (position < inner.getItemCount()) {
                inner.onBindViewHolder(holder, position);
            }
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (!isFooterType(holder.getItemViewType())) {
                inner.onViewRecycled(holder);
            }
        }
    }
}
