/*
 * Fetches the app secret from a native library on first use and caches it. If the library or its
 * native method is missing, or the secret comes back null, appSecret returns null and tries again
 * on the next call.
 */
package com.taobao.tdvideo.manager;

public class AppSecretManager {
	private static String appSecretCache = null;
	
	static {
		try {
			System.loadLibrary("tdappse_jni");
		} catch (UnsatisfiedLinkError e) {
			// No secret library in this build: appSecret() answers null.
		}
	}
	
	public static String appSecret(){
		if(appSecretCache == null){
			try {
				appSecretCache = getAppSecret();
			} catch (UnsatisfiedLinkError e) {
				return null;
			}
		}
		return appSecretCache;
	}
	
	public native static String getAppSecret();
	
}
