package com.taobao.tdvideo.ui.multitypeadatpter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.tdvideo.ui.multitypeadatpter.base.MultiItemView;
import com.taobao.tdvideo.ui.multitypeadatpter.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of mixed items. Each item class is registered with the
 * MultiItemView that shows it; the view type of a row is the index of its class registration.
 * Registering a class again replaces its item view.
 */
public class MultiTypeAdapter extends RecyclerView.Adapter<ViewHolder> {

    protected List<Object> items = new ArrayList<>();
    private final List<Class<?>> classes = new ArrayList<>();
    private final List<MultiItemView<?>> itemViews = new ArrayList<>();

    public MultiTypeAdapter() {
    }

    public MultiTypeAdapter(List<Object> items) {
        setItems(items);
    }

    public <T> void register(Class<? extends T> clazz, MultiItemView<T> itemView) {
        int index = classes.indexOf(clazz);
        if (index >= 0) {
            itemViews.set(index, itemView);
        } else {
            classes.add(clazz);
            itemViews.add(itemView);
        }
    }

    public void setItems(List<Object> items) {
        this.items = items == null ? new ArrayList<Object>() : items;
    }

    public List<Object> getItems() {
        return items;
    }

    /**
     * Index of the registration for the item's class; a subclass falls back to the first
     * registration of one of its supertypes.
     */
    protected int indexOf(Object item) {
        int index = classes.indexOf(item.getClass());
        if (index >= 0) {
            return index;
        }
        for (int i = 0; i < classes.size(); i++) {
            if (classes.get(i).isAssignableFrom(item.getClass())) {
                return i;
            }
        }
        throw new IllegalStateException("No MultiItemView registered for " + item.getClass().getName());
    }

    public MultiItemView<?> getItemView(int position) {
        return itemViews.get(indexOf(items.get(position)));
    }

    @Override
    public int getItemViewType(int position) {
        return indexOf(items.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(itemViews.get(viewType).getLayoutId(), parent, false);
        return new ViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MultiItemView<Object> itemView = (MultiItemView<Object>) itemViews.get(holder.getItemViewType());
        itemView.bindView(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * With a grid, each row takes the span size its item view reports.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = (GridLayoutManager) manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (position < 0 || position >= items.size()) {
                        return 1;
                    }
                    return Math.min(getItemView(position).getSpanSize(), gridManager.getSpanCount());
                }
            });
        }
    }
}
