package com.taobao.tdvideo.core.external.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;
import android.util.TypedValue;

public class Utils {

	/**
	 * Converts dp into px
	 * 
	 * @param pDip
	 *            dp value
	 * @return px value
	 */
	public static int dpToPx(Context pContext, int pDip) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pDip, pContext.getResources()
				.getDisplayMetrics());
	}

	public static String getAppVersionName(Context context) {
		String versionName = "";

		try {
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
			if (versionName == null || versionName.length() <= 0) {
				return "";
			}
		} catch (Exception e) {
			Log.e("VersionInfo", "Exception", e);
		}

		return versionName;
	}

	private static long lastClickTime;

	public static boolean checkClickInterval() {
		long time = System.currentTimeMillis();
		boolean pass = (time - lastClickTime) >= 1000;
		lastClickTime = time;
		return pass;
	}

	/**
	 * Same as checkClickInterval: false for a tap too soon after the one before.
	 */
	public static boolean isAvailable() {
		return checkClickInterval();
	}
}
