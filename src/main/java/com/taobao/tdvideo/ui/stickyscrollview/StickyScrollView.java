package com.taobao.tdvideo.ui.stickyscrollview;

import android.content.Context;
import android.util.AttributeSet;

import com.taobao.uikit.feature.view.TScrollView;

/**
 * Custom scrollview extends TScrollView. 
 */
public class StickyScrollView extends TScrollView {
	
	/**
	 * Holds one listener; setting another replaces it, and null turns the callback off.
	 */
	private OnScrollChangedListenter onScrollChangedListenter;
	
	public void setOnScrollChangedListenter(OnScrollChangedListenter onScrollChangedListenter) {
		this.onScrollChangedListenter = onScrollChangedListenter;
	}

	public StickyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public StickyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StickyScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		// The base class handles the scroll change before the listener is told about it.
		super.onScrollChanged(l, t, oldl, oldt);
		
		// A listener is optional; without one, scroll changes reach only the base class.
		if (onScrollChangedListenter != null) {
			onScrollChangedListenter.onScrollChanged(l, t, oldl, oldt);
		}
	}
	
	/**
	 * Interface definition for a callback to be invoked when the scroll changed.
	 *
	 */
	public interface OnScrollChangedListenter {
		/**
		 * <p>This method will be invoked when the scroll changed. 
		 * 
		 * @param l Current horizontal scroll origin.
		 * @param t Current vertical scroll origin.
		 * @param oldl Previous horizontal scroll origin.
		 * @param oldt Previous vertical scroll origin.
		 */
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
