package com.taobao.tdvideo.manager;

public class AppSecretManager {
	private static String appSecretCache = null;
	
	static {
		System.loadLibrary("tdappse_jni");
	}
	
	public static String appSecret(){
		if(appSecretCache == null){
			appSecretCache = getAppSecret();
		}
		return appSecretCache;
	}
	
	public native static String getAppSecret();
	
}
