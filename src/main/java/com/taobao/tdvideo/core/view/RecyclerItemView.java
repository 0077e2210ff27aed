/*
 * Base view holder whose subclasses bind one item of type T, with its adapter position, through
 * setData; the constructor only passes the item view up.
 */
package com.taobao.tdvideo.core.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * GridView和RecyclerView的item复用相关
 */
public abstract class RecyclerItemView<T> extends RecyclerView.ViewHolder {

    public RecyclerItemView(View itemView) {
        super(itemView);

    }
    /**
     * 设置每个Item的数据，子类必须实现
     * @param data
     * @param position
     */
    public abstract void setData(T data, int position);
}
