/*
 * Masks a string so that at most its first and last character stay around "***". For example, "a"
 * gives "***", "ab" gives "***b" and "abcd" gives "a***d". Null or empty input gives "".
 */
package com.taobao.tdvideo.core.external.utils;

import android.text.TextUtils;

public class TDUtils {
	/**
	 * 字符串脱敏方法
	 * 
	 * @param originStr
	 * @return
	 */
	public static String maskText(String originStr) {
		String result = "";
		if (TextUtils.isEmpty(originStr)) {
			return result;
		}

		result = originStr;
		int length = originStr.length();// 字符串长度
		if (length == 1) {
			result = "***";
		} else if (length == 2) {
			result = "***" + originStr.substring(1, 2);
		} else if (length > 2) {
			result = originStr.substring(0, 1) + "***" + originStr.substring(length - 1, length);
		}

		return result;
	}
}
