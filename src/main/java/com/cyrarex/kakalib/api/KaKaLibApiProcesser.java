/*
 * Builds the scan-related MTop calls. Each public method puts its inputs into a parameter map and
 * picks an API name and version. It then hands them to KakaLibMTopParserHelper together with the
 * class the JSON reply is parsed into. The async methods return the ApiID of the queued request
 * and report through the caller's HttpRequstCallback, while syncScanLogo blocks and returns the
 * parsed result. When KaKaLibConfig.USE_CO_API is set, the QR, bar code and express lookups switch
 * to their .co API names, use version 1.0 and add the app's package name as packId.
 */
package com.cyrarex.kakalib.api;

import android.app.Application;
import android.content.Context;
import android.taobao.apirequest.ApiID;
import android.taobao.common.SDKConfig;
import android.taobao.common.TaoSDK;
import android.taobao.util.Base64;
import android.text.TextUtils;

import com.cyrarex.kaka.decode.LogoDecodeResult;
import com.cyrarex.kakalib.api.beans.DBarcodeInfoResult;
import com.cyrarex.kakalib.api.beans.DBarcodeResult;
import com.cyrarex.kakalib.api.beans.MailTraceWrapper;
import com.cyrarex.kakalib.api.beans.ProductInfo;
import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.cyrarex.kakalib.api.beans.TBDBarcodeResult;
import com.cyrarex.kakalib.util.HttpPostUtils;
import com.cyrarex.kakalib.util.KaKaLibConfig;
import com.cyrarex.kakalib.util.KaKaLibUtils;
import com.cyrarex.kakalib.util.decode.CodeType;

import java.util.HashMap;

public class KaKaLibApiProcesser {

	public static final String QR_API = "mtop.etao.kaka.dbarcode.search";
	public static final String QR_API4TAOBAO = "mtop.etao.kaka.dbarcode4tb.search";
	
	public static final String PRODUCT_INFO_TAOBAO_API = "mtop.etao.kaka.barcode4tb.search";
	
	public static final String QR_API_CO = "mtop.etao.kaka.dbarcode.search.co";
	public static final String EXPRESS_API_CO = "mtop.etao.kaka.mailtrace.co";
	public static final String BAR_API_CO = "mtop.etao.kaka.barcode.search.co";
	public static final String LOGO_SEARCH_API = "mtop.etao.kaka.logo.search";
	public static final String CHECK_URL_SAFE_API = "mtop.etao.dbarcode.search";
	
	public static final String EXPRESS_API = "mtop.etao.kaka.mailtrace";
	public static final String BAR_API = "mtop.etao.kaka.barcode.search";
	
	public static final String V_2_0_API = "2.0";
	public static final String V_1_0_API = "1.0";

	public static final String READ_WHITE_LIST_API = "http://www.shop.example/go/rgn/kaka/whitelist.php";
	public static final String READ_HUOYAN_PR_MSG_API = "http://www.shop.example/go/rgn/iphone/taobao_huoyan_msg.php";
	
	/**
	 * Always uses the 1.0 check API whatever USE_CO_API says; the reply is parsed as
	 * DBarcodeInfoResult.
	 */
	public static ApiID asyncCheckUrlIsSafe(Context ctx,String url, HttpRequstCallback callback){
		HashMap<String, String> paramsmap = new HashMap<String, String>();
		paramsmap.put("content", url);
		ApiID apiID = KakaLibMTopParserHelper.requestMTopApi(ctx, CHECK_URL_SAFE_API, V_1_0_API, paramsmap, callback, DBarcodeInfoResult.class);
		return apiID;
	}
	
	public static ApiID asyncSearchQRCode(Context ctx,String qrcode, HttpRequstCallback callback) {
		HashMap<String, String> paramsmap = new HashMap<String, String>();
		paramsmap.put("content", qrcode);
		String api = QR_API;
		
		if (KaKaLibConfig.USE_CO_API) {
			api = QR_API_CO;
			 paramsmap.put("packId", ctx.getPackageName());
		}
		ApiID apiID = KakaLibMTopParserHelper.requestMTopApi(ctx, api, V_1_0_API, paramsmap, callback, DBarcodeResult.class);
		return apiID;
	}
	
	public static ApiID asyncSearchBarCode(Context ctx,int type,String content, HttpRequstCallback callback) {
		HashMap<String, String> paramsmap = new HashMap<String, String>();
		paramsmap.put("content", content);
		String api = BAR_API;
		String version = V_2_0_API;
		// type indexes CodeType.strTypes directly, so a value outside that array throws
		// ArrayIndexOutOfBoundsException before any request is built.
		paramsmap.put("type", CodeType.strTypes[type]);
		// Switching to the .co API also lowers the version from 2.0 to 1.0.
		if (KaKaLibConfig.USE_CO_API) {
			api = BAR_API_CO;
			version=V_1_0_API;
			 paramsmap.put("packId", ctx.getPackageName());
		} 
		ApiID apiID = KakaLibMTopParserHelper.requestMTopApi(ctx, api, version, paramsmap, callback, ProductInfo.class);
		return apiID;
	}
	
	public static ApiID asyncSearchExpress(Context ctx,String expressId, HttpRequstCallback callback) {
		HashMap<String, String> paramsmap = new HashMap<String, String>();
		// The express number goes under mailNo, not content like the other lookups.
		paramsmap.put("mailNo", expressId);
		String api = EXPRESS_API;
		String version = V_2_0_API;
		if (KaKaLibConfig.USE_CO_API) {
			api = EXPRESS_API_CO;
			version = V_1_0_API;
			 paramsmap.put("packId", ctx.getPackageName());
		}
		
		ApiID apiID = KakaLibMTopParserHelper.requestMTopApi(ctx, api, version, paramsmap, callback,MailTraceWrapper.class);
		return apiID;
	}
	
	/**
	 * Blocks the calling thread on a POST. Returns null when the request body is too short to
	 * send, or when the reply is unsuccessful or cannot be parsed, because the helper and
	 * connector turn those cases into null.
	 */
	public static LogoDecodeResult syncScanLogo(Context ctx,String content) {
		HashMap<String, String> paramsmap = new HashMap<String, String>();
		paramsmap.put("content", content);
		LogoDecodeResult result = (LogoDecodeResult) KakaLibMTopParserHelper.syncPostMTopApi(ctx, LOGO_SEARCH_API, V_1_0_API, paramsmap,
				LogoDecodeResult.class);
		return result;
	}
	
	public static String getTTID(){
		return "YOUR_TTID";
	}
	public static String getMTopTTID(Context ctx){
	    // Appends the app's version name to the TTID, e.g. version 3.2 gives getTTID() followed by
	    // @taobaohuoyan_android_3.2.
	    return  getTTID()+"@taobaohuoyan_android_"+KaKaLibUtils.getAppVersionName(ctx);
	}
	public static String getLoactionGpsString() {
		return "0,0";
	}
	
	/**
	 * Sets the TTID and app secret on the SDKConfig singleton, stores clientId in
	 * KaKaLibConfig.clientAppkey, then initializes TaoSDK against the api3 base URL; the
	 * application context is cast to Application, so any other type throws ClassCastException.
	 */
	public static void initHttpConfig(Context ctx,String clientId,String appSecurity){
		SDKConfig.getInstance().setGlobalTTID(getTTID())
				.setGlobalAppSecret(appSecurity);
		KaKaLibConfig.clientAppkey=clientId;
		TaoSDK.init((Application) ctx.getApplicationContext(),
				KakaLibMTopParserHelper.MTOP_API3BASE,
				clientId, "HuoYanAndroid", "http");
	}
	/**
	 * Dedicated QR API at 1.0 with no USE_CO_API switch; the reply is parsed into
	 * TBDBarcodeResult.
	 */
	public static ApiID asyncSearchQRCode4Taobao(Context ctx,String content, HttpRequstCallback callback) {
		HashMap<String, String> paramsmap = new HashMap<String, String>();
		paramsmap.put("content", content);
		ApiID apiID = KakaLibMTopParserHelper.requestMTopApi(ctx, QR_API4TAOBAO, V_1_0_API, paramsmap, callback, TBDBarcodeResult.class);
		return apiID;
	}
	
	public static ApiID asyncSearchBarCode4Taobao(Context ctx,int type,String content, HttpRequstCallback callback) {
		HashMap<String, String> paramsmap = new HashMap<String, String>();
		paramsmap.put("content", content);
		// Same type lookup as asyncSearchBarCode, so an out-of-range type throws here too.
		paramsmap.put("type", CodeType.strTypes[type]);
		ApiID apiID = KakaLibMTopParserHelper.requestMTopApi(ctx, PRODUCT_INFO_TAOBAO_API, V_1_0_API, paramsmap, callback, TBBarcodeResult.class);
		return apiID;
	}
	
	public static String readWhiteHosts(){
	     // Returns whatever HttpPostUtils.getUrlContent yields for the fixed URL, with both extra
	     // arguments null.
	     return HttpPostUtils.getUrlContent(READ_WHITE_LIST_API, null, null);
	}
	public static String readHuoyanPrMsg(){
	     return HttpPostUtils.getUrlContent(READ_HUOYAN_PR_MSG_API, null, null);
	}
	
	 public static String getBase64Encrypt(String seed) {
	        // Null or empty input gives an empty string. Otherwise the bytes in the platform
	        // default charset are Base64-encoded, e.g. "abc" becomes "YWJj".
	        if(TextUtils.isEmpty(seed))
	            return "";
	        else
	            return new String(Base64.encodeBase64(seed.getBytes()));
	}
}
