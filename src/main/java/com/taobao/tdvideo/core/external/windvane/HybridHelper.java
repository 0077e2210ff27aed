package com.taobao.tdvideo.core.external.windvane;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.extra.uc.WVUCWebViewFragment;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.text.TextUtils;

import com.taobao.tdvideo.core.external.envconfig.EnvConfig;

public class HybridHelper {
	public static void startHybridActivity(Context context, String url, Bundle bundle, boolean isNew) {

		Bundle sendData = new Bundle();
		// The caller's bundle is copied, not changed. Its URL, title and showLeft entries are
		// overwritten by the values set below.
		if (bundle != null) {
			sendData.putAll(bundle);
		}
		if (EnvConfig.isDailyEnv() && url.startsWith("https")) {
			url = "http" + url.substring(5);
		}
		sendData.putString(WVWebViewFragment.URL, url);
		Intent intent = new Intent();
		// Pass isNew as true when context is not an Activity, because starting an activity from
		// such a context needs FLAG_ACTIVITY_NEW_TASK.
		if (isNew) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);// 另起一个任务栈
		}
		Uri uri = Uri.parse(url);
		String title = uri.getQueryParameter("title");
		if (!TextUtils.isEmpty(title)) {
			// One specific title value is replaced by a shorter one before it is passed on.
			if ("图文详情".equals(title)) {
				title = "详情";
			}
			sendData.putString("title", title);
		}
		sendData.putBoolean("showLeft", true);
		intent.putExtras(sendData);
		intent.setData(Uri.parse("tdvideo://page.td/openHybrid"));
		context.startActivity(intent);
	}
	public static WVUCWebViewFragment createWebViewFragment(Activity activity, String url,Bundle bundle) {
		WVUCWebViewFragment fragment = new WVUCWebViewFragment(activity);
		// Unlike startHybridActivity, the given bundle is changed in place and used directly as
		// the fragment's arguments.
		if (bundle != null) {
			bundle.putString(WVWebViewFragment.URL, url);
			fragment.setArguments(bundle);
		} else {
			Bundle args = new Bundle();
			args.putString(WVWebViewFragment.URL, url);
			fragment.setArguments(args);
		}
		return fragment;
	}
}
