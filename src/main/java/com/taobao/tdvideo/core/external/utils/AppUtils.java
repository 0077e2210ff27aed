/*
 * Reports whether a package is installed by asking the PackageManager for its info. The uri
 * argument is used as the package name, and any exception counts as not installed.
 */
package com.taobao.tdvideo.core.external.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

public class AppUtils {

	public static boolean isAppInstalled(Context context, String uri) {
		PackageInfo packageInfo = null;
		try {
			packageInfo = context.getPackageManager().getPackageInfo(uri, 0);
		} catch (Exception e) {
			e.printStackTrace();
			packageInfo = null;
		}

		if (packageInfo == null) {
			return false;
		} else {
			return true;
		}
	}

}
