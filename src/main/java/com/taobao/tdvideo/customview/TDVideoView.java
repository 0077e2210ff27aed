/*
 * Video view whose setDimensions records a requested width and height and applies them as its
 * layout size.
 */
package com.taobao.tdvideo.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taobao.android.taotv.mediaplayer.view.TaoVideoView;

/**
 * 视频播放View
 */
public class TDVideoView extends TaoVideoView {

	private int videoHeight = 0;
	private int videoWidth = 0;

	public TDVideoView(Context context) {
		super(context);
	}

	public TDVideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public TDVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The size goes through FrameLayout.LayoutParams, so the view must already hold layout params
	 * from a FrameLayout parent or the cast throws.
	 */
	public void setDimensions(int w, int h) {
		// 拷贝原始宽高
		videoWidth = w;
		videoHeight = h;

		// LayoutParams set
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) this.getLayoutParams();
		lp.width = w;
		lp.height = h;
		this.setLayoutParams(lp);
	}
}
