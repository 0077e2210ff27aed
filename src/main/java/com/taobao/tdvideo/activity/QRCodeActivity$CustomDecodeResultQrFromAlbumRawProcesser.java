/*
 * Swallows results of QR codes decoded from an album image: the override reports each result as
 * handled without acting on it, so picking an image from the album never opens any screen.
 */
package com.taobao.tdvideo.activity;

import android.support.v4.app.FragmentActivity;

import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibDecodeResultQrFromAlbumRawProcesser;

public class QRCodeActivity$CustomDecodeResultQrFromAlbumRawProcesser extends KakaLibDecodeResultQrFromAlbumRawProcesser {

	final QRCodeActivity activity;

	public QRCodeActivity$CustomDecodeResultQrFromAlbumRawProcesser(QRCodeActivity activity,
			KakaLibScanController scanController, FragmentActivity context) {
		super(scanController, context);
		this.activity = activity;
	}

	@Override
	public boolean handleDecodeResult(Object resultObj,
			KakaLibImageWrapper imageWrapper) {
		// The superclass handler is never called, so none of its own result handling runs.
		return true; // 屏蔽提示
	}
}
