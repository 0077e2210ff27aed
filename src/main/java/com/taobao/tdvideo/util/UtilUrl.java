/*
 * Reads and edits URL strings: query parameters, file suffix, MIME type and hash keys. A static
 * map built once from MimeTypeEnum links suffixes to MIME types. getSuffix feeds getMimeType,
 * isImg and isRes. Most parsing goes through android.net.Uri, while getParamMap splits the query
 * by hand.
 */
package com.taobao.tdvideo.util;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 1.主要get url host,parst,path,query等主要内容
 * 2.判断是否是合法的url
 * 3.判断是否是合法的html path
 */
public class UtilUrl {
	/**
	 * 缓存存系着各文件扩展名及它们的MIME类型的映射。
	 */
	private static Map mimeTypes;
	
	static {
		mimeTypes=new HashMap();
		for(MimeTypeEnum mte:MimeTypeEnum.values()){
			// Keys are suffixes without the dot, matching what getSuffix returns; isHtml prepends
			// the dot itself.
			mimeTypes.put(mte.getSuffix(),mte.getMimeType());
		}
	}

	/**
	 * 为url添加参数
	 * 
	 * @param url
	 * @param paramKey
	 * @param paramVal
	 * @return
	 */
	public static String addParam(String url,String paramKey,String paramVal){
		if (url != null && !TextUtils.isEmpty(paramKey)){
			Uri uri=Uri.parse(url);
			String val=uri.getQueryParameter(paramKey);
			// An existing value is kept. The parameter is appended only when the key is absent, so
			// calling this twice adds it once.
			if (val==null){
				Uri.Builder bui=uri.buildUpon();
				bui.appendQueryParameter(paramKey, paramVal);
				url=bui.toString();
			}
		}
		return url;
	}

	/**
	 * Description:获取uri地址的path的最后一段
	 */
	public static String getLastPathSegment(String url){
		if (!isCommonUrl(url)){
			return null;
		} else {
			return Uri.parse(url).getLastPathSegment();
		}
	}

	/**
	 * 根据url后缀名获取mime类型(传递参数为url字符串，处理只附加只对url字符串的处理，未对文件后缀处理)
	 * @param uri
	 * @return
	 */
	public static String getMimeType(String uri){
		String suffix=getSuffix(uri);
		String mimeType=(String)mimeTypes.get(suffix);
		// An unknown or missing suffix gives an empty string, never null.
		return mimeType==null?"":mimeType;
	}

	/**
	 * 根据Url解析出URLParameter
	 * @param url url值
	 * @return url中包含的参数
	 */
	public static Map getParamMap(String url){
		if (TextUtils.isEmpty(url)){
			return null;
		} 
		Map map=new HashMap();
		int questionMarkPosition=url.indexOf("?");
		if (questionMarkPosition!=-1){
			String query=url.substring(questionMarkPosition+1);
			int anchorPosition=query.indexOf("#");
			if (query.contains("#")) {
				// Text after # is dropped. Pairs are split on & and = without URL decoding, so
				// a=1&b gives {a=1, b=""}, and a repeated key keeps its last value.
				query=query.substring(0, anchorPosition);
			}
			String[] pairs=query.split("&");
			for (String pair:pairs){
				String[] paris=pair.split("=");
				if (paris.length < 2){
					map.put(paris[0], "");
				} 
				else {
					map.put(paris[0], paris[1]);
				}
			}
		}
		return map;
	}

	/**
	 * Description:获取uri参数的值
	 */
	public static String getParamVal(String url,String key){
		if (url==null || key==null){
			return null;
		} else {
			Uri uri=Uri.parse(url);
			return uri.getQueryParameter(key);
		}
	}

	/**
	 * 获取url地址的扩展名(url没?的地址)
	 */
	public static String getSuffix(String url) {
		if (TextUtils.isEmpty(url)) {
			return "";
		}
		String path = Uri.parse(url).getPath();
		if (path != null) {
			int dotPosition = path.lastIndexOf(".");
			if (dotPosition != -1) {
				return path.substring(dotPosition + 1);
			}
		}
		return "";
	}

	/**
	 * 根据url获取md5
	 * @param url
	 * @return
	 */
	public static String getUrlMd5(String url){
		if (url==null){
			return null;
		} else if (url.indexOf("??")!=-1){//组合文件取全部Url
			return UtilMd5.md5(url);
		} else {
			Uri uri=Uri.parse(url);
			return UtilMd5.md5(uri.getScheme()+"://"+uri.getHost()+uri.getPath());
		}
	}

	/**
	 * 根据url获取去掉scheme 和host的url
	 */
	public static String getUrlMoveHostAndScheme(String url){
		if (url==null){
			return null;
		} else {
			Uri uri=Uri.parse(url);
			return url.replace(uri.getScheme()+"://"+uri.getHost(), "");
		}
	}

	/**
	 * 是否是有效的url地址,判断是否以http://,https://开头(如果传递的是含#的地址，处理只附加只对#字符串的处理，未对#后#参数处理)
	 * @param url 需要判断的url地址
	 * @return true url合法,false url不合法
	 */
	public static boolean isCommonUrl(String url){
		return (!TextUtils.isEmpty(url)) && (url.toLowerCase().startsWith("http://")||url.toLowerCase().startsWith("https://"));
	}

	/**
	 * 判断是否是合法的html的path(默认不带后缀的path为合法的html),
	 * 如果传递的是含#的地址，处理只附加只对#字符串的处理，未对#后#参数处理。
	 * */
	public static boolean isHtml(String url) {
		boolean result = false;
		if (!TextUtils.isEmpty(url)) {
			String path = Uri.parse(url).getPath();
			// An empty path or / also counts as HTML.
			result = (path != null && (path.endsWith("." + MimeTypeEnum.HTM.getSuffix())
					|| path.endsWith("." + MimeTypeEnum.HTML.getSuffix()) 
					|| TextUtils.isEmpty(path) 
					|| "/".equals(path)));
		}
		return result;
	}

	
	public static boolean isImg(String url){
		String mimeType=getMimeType(url);
		return mimeType.startsWith("image");
	}
	
	/**
	 * 判断是否是js（或css）文件
	 * @param url
	 * */
	public static boolean isRes(String url){
		String suffix=getSuffix(url);
		return MimeTypeEnum.JS.getSuffix().equals(suffix)||MimeTypeEnum.CSS.getSuffix().equals(suffix);
	}
}
