/*
 * Base view holder for RecyclerView rows. Each subclass binds one item of type T and its adapter
 * position in setData.
 */
package com.taobao.tdvideo.core.external.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class RecyclerItemView<T> extends RecyclerView.ViewHolder {

	public RecyclerItemView(View itemView) {
		super(itemView);
	}

	public abstract void setData(T object,int position);
}
