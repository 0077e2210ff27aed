/*
 * Computes an MD5 digest of a string and renders it in upper-case hex. It can return the full
 * 32-character form or the middle 16 characters. A null, empty or blank input yields the empty
 * string rather than a hash.
 */
package com.taobao.android.taotv.mediaplayer.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Util {

	// global value ===========================================================
	private static final char HEX_DIGITS[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F' };

	// static interface ========================================================
	
	public static String get16MD5(String pContent){
		String md5_32 = get32MD5(pContent);
		if (StringUtil.isNullOrEmptyOrSpace(md5_32)==false && md5_32.length()==32){
			// Keeps characters 8 through 23, which are digest bytes 4 through 11.
			return md5_32.substring(8, 24);
		}
		return md5_32;
	}
	
	public static String get32MD5(String pContent){

		if(StringUtil.isNullOrEmptyOrSpace(pContent) == true) return StringUtil.Empty();

		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			// getBytes() uses the platform default charset, so the hash of non-ASCII text depends
			// on that charset.
			messageDigest.update(pContent.getBytes());
			String md5String = toHexString(messageDigest.digest());
			return md5String;
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return StringUtil.Empty();
		}
	}
	
	public static String toHexString(byte[] pData) {
		// Writes two hex characters per byte, high nibble first. For example, byte 0xA5 (-91)
		// masks to 0xA0, which shifts to 10 ('A'), and its low nibble is 5, giving "A5". The masks
		// stop sign extension from producing a negative index.
		StringBuilder ret = new StringBuilder(pData.length << 1);
		for (int i = 0; i < pData.length; i++) {
			ret.append(HEX_DIGITS[(pData[i] & 0xF0) >>> 4]);
			ret.append(HEX_DIGITS[pData[i] & 0xF]);
		}
		return ret.toString();
    }

}
