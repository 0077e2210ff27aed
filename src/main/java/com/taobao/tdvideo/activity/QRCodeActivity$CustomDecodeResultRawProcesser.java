/*
 * Routes a QR or bar code decoded from the camera preview to a screen of the app. The decoded text
 * is checked in a fixed order. A NewsActivity scheme link comes first. Next is any URI with an id
 * query parameter, which opens the player and closes the scanner. Then any other http link opens a
 * web page. Anything else shows an error toast, closes the scanner and falls back to the
 * superclass handling.
 */
package com.taobao.tdvideo.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.business.KakaLibImageWrapper;
import com.cyrarex.kakalib.business.resultprocesser.KakaLibDecodeResultAccessMtopProcesser;
import com.taobao.mobile.common.UriUtils;
import com.taobao.tdvideo.h5.H5Activity;
import com.taobao.tdvideo.model.IntentData;
import com.taobao.tdvideo.util.Util;
import com.taobao.tdvideo.util.UtilLog;

import java.util.Map;

public class QRCodeActivity$CustomDecodeResultRawProcesser extends KakaLibDecodeResultAccessMtopProcesser {
	final QRCodeActivity activity;

	public QRCodeActivity$CustomDecodeResultRawProcesser(QRCodeActivity activity,
			KakaLibScanController scanController, FragmentActivity context) {
		super(scanController, context);
		this.activity = activity;
	}

	@Override
	public boolean handleDecodeResult(Object resultObj, KakaLibImageWrapper imageWrapper) {
		boolean result = false;
		// Assumes the decode flow always passes a DecodeResult; any other object throws
		// ClassCastException here.
		String url = ((DecodeResult) resultObj).strCode;
		UtilLog.debugLog(getClass(), url);
		if (url != null && !"".equals(url.trim())) {
			if (url.startsWith("activity://NewsActivity")) {
				IntentData intentData = new IntentData(
						"http://course.example/go/rgn/app", url);
				intentData.needAlertBack = false;// 不需要给出回退警告
				Intent intent = new Intent(activity, NewsActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("intentData", intentData);
				intent.putExtras(mBundle);
				activity.startActivity(intent);
				result = true;
			} else {
				Uri uri = Uri.parse(url);
				Map param = UriUtils.getQueryParameter(uri);
				if (param != null && param.get("id") != null) {
					String id = (String) param.get("id");// 课程id
					Intent intent = new Intent(activity, PlayerActivity.class);
					intent.putExtra("id", id);
					intent.putExtra("qrcode", true);
					activity.startActivity(intent);
					// Only this branch finishes the scanner on success; after the NewsActivity and
					// web-page branches the scanner stays in the back stack.
					activity.finish();
					result = true;
				} else if (url.startsWith("http")) {
					// Wraps the scanned link as the only tab of an H5Activity page description,
					// with a back button and caching turned off.
					String data = "activity://H5Activity?toptab={tabs:[{url:\"" + url + "\", bar:{left:\"back\"},loadCache:false}],style:\"icon\"}}";
					IntentData intentData1 = new IntentData(
							"http://course.example/go/rgn/app",
							data);
					intentData1.needAlertBack = false;// 不需要给出回退警告
					Intent intent1 = new Intent(activity, H5Activity.class);
					Bundle mBundle1 = new Bundle();
					mBundle1.putSerializable("intentData", intentData1);
					intent1.putExtras(mBundle1);
					activity.startActivity(intent1);
					result = true;
				} else {
					Util.tipToask(activity.getApplicationContext(), "二维不正确!");
					activity.finish();
					return super.handleDecodeResult(resultObj, imageWrapper);
				}
			}
		} else {
			Util.tipToask(activity.getApplicationContext(), "二维不正确!");
			activity.finish();
			return super.handleDecodeResult(resultObj, imageWrapper);
		}
		return result;
	}
}
