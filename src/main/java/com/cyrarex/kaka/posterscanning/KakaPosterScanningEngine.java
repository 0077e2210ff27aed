/*
 * Turns raw image bytes into a Base64 feature string by passing them to the native PosterScanning
 * library, which fills a fixed-size byte buffer and reports how many bytes it wrote. If the input
 * is null or empty, or the native code cannot be linked, the result is an empty string.
 */
package com.cyrarex.kaka.posterscanning;

import android.text.TextUtils;
import android.util.Base64;

import com.cyrarex.kakalib.util.KakaLibLog;

public final class KakaPosterScanningEngine {
	static {
		try {
				// If loading fails, the error is only logged, so the later native call throws
				// UnsatisfiedLinkError and is caught there.
				System.loadLibrary("PosterScanning");
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			KakaLibLog.Logd("cm_","failed to load static lib poster scanning" );
		}
	}

	public static String getPosterFeature(byte[] data, int width, int height){
		String ret = "";
		try {
			if(data == null || data.length < 1){
				return ret;
			}
			long l = System.currentTimeMillis();
			// imgTest writes into this 9216-byte buffer and returns how many bytes of it hold the
			// feature.
			byte[] feature = new byte[9216];
			int len = imgTest(data,width,height,feature);
			byte[] feature1 = new byte[len];
			for(int i=0; i<len;i++){
				feature1[i] = feature[i];
			}
			// Flag 0 is Base64.DEFAULT, which inserts line breaks into long output.
			ret = Base64.encodeToString(feature1, 0);
			l = System.currentTimeMillis() - l;
			if(TextUtils.isEmpty(ret) || ret.length() <= 0){
				KakaLibLog.Logi("KakaPosterScanningEngine","getPosterFeature解析海报特征码失败，time" + l);
			}else{
				KakaLibLog.Logi("KakaPosterScanningEngine","getPosterFeature解析海报特征码成功time="+l+ "----"+ ret);
			}

		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
			KakaLibLog.Logd("cm_","failed to load static lib poster scanning" );
		}
		return ret;
	}

	private static native int imgTest(byte[] data, int width, int height, byte[] feature);
}
