/*
 * Handler on the thread that creates it; it decodes a byte-array message into a bitmap and sets it
 * as the view's background, dropping the result once the view reports it was canceled.
 */
package com.taobao.tdvideo.customview;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

/**
 * Shows the image bytes TDNetWorkImageView fetched as its background, unless it was cancelled.
 */
class ImageHandler2 extends Handler {

	private final TDNetWorkImageView view;

	ImageHandler2(TDNetWorkImageView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		// Messages whose obj is not a byte array are ignored.
		if (view.isCanceled() || !(msg.obj instanceof byte[])) {
			return;
		}
		byte[] data = (byte[]) msg.obj;
		Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
		// decodeByteArray gives null for bytes it cannot decode; the background is then left as it
		// was.
		if (bitmap != null) {
			view.setBackgroundDrawable(new BitmapDrawable(view.getResources(), bitmap));
		}
	}
}
