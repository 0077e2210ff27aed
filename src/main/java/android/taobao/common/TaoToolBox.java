/*
 * Static helpers that pass straight through to ImageUrlHelper for parsing, resizing and rebuilding
 * image URLs, and to TaoSdkHelper for request signing and number parsing. Only isEmpty has its own
 * logic.
 */
package android.taobao.common;

import android.taobao.util.ImageUrlHelper;
import android.taobao.util.ImageUrlHelper.ImageUrlInfo;
import android.taobao.util.TaoSdkHelper;

import java.util.TreeMap;

public class TaoToolBox {
	
	private TaoToolBox(){}


	public static ImageUrlInfo parseImageUrl(String sourceUrl){
		return ImageUrlHelper.parseImageUrl(sourceUrl);
	}
	

	public static String picUrlProcess(String url, int size){
		return ImageUrlHelper.picUrlProcess(url, size);
	}
	
	
	public static String fullURL(ImageUrlInfo iui){
		return ImageUrlHelper.fullURL(iui);
	}

	/**
	 * Gives boxed true for null or "" and false for anything else, so "  " counts as not empty.
	 */
	public static Boolean isEmpty(String str){
		return ((str == null || "".equals(str))?true:false);
	}
	
	
	public static String sign(final TreeMap<String,String> paraMap,String pwd) {
		return TaoSdkHelper.sign(paraMap, pwd);
	}
	

	public static int getStringOnNum(String types,String demiliterP1,int defaultV){
		return TaoSdkHelper.getStringOnNum(types, demiliterP1, defaultV);
	}
	
}
