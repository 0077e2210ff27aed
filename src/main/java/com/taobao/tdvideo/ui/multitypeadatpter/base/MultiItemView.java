package com.taobao.tdvideo.ui.multitypeadatpter.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

/**
 * One row kind of a MultiTypeAdapter: the layout to inflate and how to fill it with an item of
 * type T. Subclasses override one of bindView, convert or bindData; the adapter calls bindView,
 * which hands over to convert and then to bindData by default.
 */
public abstract class MultiItemView<T> {

    @LayoutRes
    public abstract int getLayoutId();

    public void bindView(@NonNull ViewHolder holder, @NonNull T item, int position) {
        convert(holder, item, position);
    }

    public void convert(@NonNull ViewHolder holder, @NonNull T item, int position) {
        bindData(holder, item, position);
    }

    public void bindData(@NonNull ViewHolder holder, @NonNull T item, int position) {
    }

    /**
     * Columns taken in a GridLayoutManager.
     */
    public int getSpanSize() {
        return 1;
    }

    /**
     * Extra view type a row kind may report; the adapter keys view types on the registered class,
     * so this only tells row kinds apart for callers that ask.
     */
    public int getItemViewType() {
        return 0;
    }
}
