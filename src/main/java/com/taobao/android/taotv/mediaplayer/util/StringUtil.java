/*
 * Supplies a shared empty string and null/empty/blank checks, which MD5Util uses.
 */
package com.taobao.android.taotv.mediaplayer.util;

public class StringUtil {

	// global value ===========================================================
	private static String mEmpty = "";
	
	// static interface ========================================================
	public static String Empty(){
		return mEmpty;
	}
	
	
	public static boolean isNullOrEmpty(String pObj){
		return pObj==null || "".equals(pObj);
	}
	
	public static boolean isNullOrEmptyOrSpace(String pObj){
		// trim() strips characters up to U+0020, so " \t " counts as blank.
		return pObj==null || "".equals(pObj.trim());
	}
}
