/*
 * List adapter that is also a View.OnClickListener: any child view given this adapter as its click
 * listener has clicks passed on to one registered listener, together with the adapter and the
 * clicked view.
 */
package android.taobao.datalogic;

import android.content.Context;
import android.view.View;

import java.util.List;

/**
 * 提供具有按钮监听的适配器
 *
 */
public abstract class ClickableListBaseAdapter extends ListBaseAdapter implements
		View.OnClickListener {
	protected OnListItemChildClickListener mOnListItemChildClickListener;

	public ClickableListBaseAdapter(Context context, int listResId, List values) {
		super(context, listResId, values);
	}

	public ClickableListBaseAdapter(Context context, int listResId) {
		super(context, listResId);
	}

	/**
	 * With no listener set, clicks are dropped.
	 */
	public void onClick(View v) {
		if (mOnListItemChildClickListener != null) {
			mOnListItemChildClickListener.onListItemChildClick(this, v);
		}
	}

	public void setOnListItemChlidClickListener(
			OnListItemChildClickListener listener) {
		mOnListItemChildClickListener = listener;
	}
}
