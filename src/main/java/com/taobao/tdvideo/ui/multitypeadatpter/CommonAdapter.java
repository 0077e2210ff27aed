/*
 * Adapts a single item type onto MultiTypeAdapter: each constructor registers one MultiItemView
 * for the given class, inflating layoutId and forwarding binding to the subclass's convert. The
 * second constructor also reports a fixed span size for every item of that type. The item count
 * comes from the inherited items list.
 */
package com.taobao.tdvideo.ui.multitypeadatpter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;

import com.taobao.tdvideo.ui.multitypeadatpter.base.MultiItemView;
import com.taobao.tdvideo.ui.multitypeadatpter.base.ViewHolder;

public abstract class CommonAdapter<T> extends MultiTypeAdapter {
    Context mContext;
    @LayoutRes
    int layoutId;

    /**
     * The anonymous item view reads the final layoutId parameter, not the field, so later changes
     * to the field don't affect the registered layout.
     */
    public CommonAdapter(Context context, Class<? extends T> mClass, @LayoutRes final int layoutId) {
        mContext = context;
        this.layoutId = layoutId;
        register(mClass, new MultiItemView<T>() {
            @NonNull
            @Override
            public int getLayoutId() {
                return layoutId;
            }

            @Override
            public void bindView(@NonNull ViewHolder holder, @NonNull T data, int position) {
                convert(holder, data, position);
            }
        });
    }

    /**
     * spanSize is returned for every item of the registered class, regardless of position.
     */
    public CommonAdapter(Context context, Class<? extends T> mClass, @LayoutRes final int layoutId, final int spanSize) {
        mContext = context;
        this.layoutId = layoutId;
        register(mClass, new MultiItemView<T>() {
            @NonNull
            @Override
            public int getLayoutId() {
                return layoutId;
            }

            @Override
            public void bindView(@NonNull ViewHolder holder, @NonNull T data, int position) {
                convert(holder, data, position);
            }

            @Override
            public int getSpanSize() {
                return spanSize;
            }
        });
    }

    /**
     * Subclasses fill the holder's views from data here; it is called on each bind with that
     * item's adapter position.
     */
    protected abstract void convert(ViewHolder holder, T data, int position);

    @Override
    public int getItemCount() {
        return items.size();
    }
}
