package com.taobao.mobile.top;

import android.util.Log;

import com.taobao.tdvideo.manager.AppSecretManager;
import com.taobao.top.android.api.TaobaoUtils;
import com.taobao.top.android.api.WebUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
* HTTP TOP client. 
*/
public class RawTopClient {
	/** The response format. */
	private String format = "json";

	/** The appkey. */
	private String appKey;

	/** The secret. */
	private String appSecret;

	/** The URL of TOP API gateway. */
	private String gatewayUrl;

	/** Whether or not simplify the JSON or XML response. */
	private boolean simplify = false;
	
	/**
	 * Connect timeout, in millisecond. Default is <code>15000</code>
	 * milliseconds.
	 */
	private int connectTimeout = 15000;
	
	/**
	 * Read timeout, in millisecond. Default is <code>15000</code>
	 * milliseconds.
	 */
	private int readTimeout = 15000;

	/**
	 * The empty default is dropped by TaobaoHashMap, so no session parameter is sent until
	 * setSession supplies one.
	 */
	private String session="";
	
	/**
	 * Initializes new TOP client instance with given parameters.
	 * 
	 * @param appKey
	 *            Appkey.
	 * @param appSecret
	 *            Appsecret; if empty, the one from AppSecretManager is used.
	 * @param gatewayUrl
	 *            TOP API gateway URL.
	 */
	public RawTopClient(String appKey, String appSecret, String gatewayUrl) {
		this.appKey = appKey;
		// A null or blank secret falls back to AppSecretManager.appSecret().
		this.appSecret = ((appSecret == null) || "".equals(appSecret.trim())) ? AppSecretManager
				.appSecret() : appSecret;
		this.gatewayUrl = gatewayUrl;
	}

	/**
	 * Returns "" if UTF-8 decoding fails.
	 */
	private static String stackTraceToString(Throwable e) {
		String exceptionDetail = "";
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		e.printStackTrace(new PrintStream(buf));
		try {
			exceptionDetail = buf.toString("UTF-8");
		} catch (IOException ioe) {
		}
		return exceptionDetail;
	}
	
	/**
	 * HmacMD5 signature.
	 * 
	 * @param body
	 *            sign body.
	 * @param secret
	 *            The secret.
	 * 
	 * @return MD5 data.
	 */
	private static byte[] hmacMd5(String body, String secret)
			throws IOException {
		// Security exceptions are rethrown as IOException carrying the stack trace text.
		byte[] bytes = null;
		try {
			SecretKey secretKey = new SecretKeySpec(secret.getBytes("UTF-8"),"HmacMD5");
			Mac mac = Mac.getInstance(secretKey.getAlgorithm());
			mac.init(secretKey);
			bytes = mac.doFinal(body.getBytes("UTF-8"));
		} catch (GeneralSecurityException gse) {
			String exceptionDetail = stackTraceToString(gse);
			throw new IOException(exceptionDetail);
		}
		return bytes;
	}
	/**
	 * Signs TOP request.
	 * 
	 * <ol>
	 * <li>Sorting all parameter names in alphabetical order as ascending.</li>
	 * <li>Connecting all non-empty <code>&lt;name, value></code> string pairs by their
	 * sorting order, without any separators.</li>
	 * <li>Signing the string from step 2) with HmacMD5 keyed by
	 * <code>secret</code>.</li>
	 * <li>Converting binary signature data to hex format string.</li>
	 * </ol>
	 * 
	 * In this step, sign data shall be encoded as UTF-8.
	 * 
	 * @return Signed data, hex format.
	 */
	public static String signTopRequestNew(Map params, String secret) throws IOException {
		// Keys are sorted by String.compareTo. Values must be Strings, or the cast throws. E.g.
		// {b=2, a=1} signs "a1b2".
		String[] keys = (String[]) params.keySet().toArray(new String[0]);
		Arrays.sort(keys);
		StringBuilder query = new StringBuilder();
		for (String key : keys) {
			String value = (String) params.get(key);
			if (StringUtils.areNotEmpty(key, value)) {
				query.append(key).append(value);
			}
		}
		byte[] bytes = hmacMd5(query.toString(), secret);
		return TaobaoUtils.byte2hex(bytes);
	}
	
	/**
	 * Executes TOP API request and returns the raw response.
	 * 
	 * @param method
	 *            TOP API method name.
	 * @param params
	 *            Application parameters.
	 * @return The response body.
	 * @throws IOException
	 *             if exception happens
	 */
	public String call(String method, Map params) throws IOException {
		RequestParametersHolder requestHolder = new RequestParametersHolder();
		//生成APP相关请求参数
		TaobaoHashMap appParams = new TaobaoHashMap(params);
		requestHolder.setApplicationParams(appParams);

		//生成协议级请求参数
		TaobaoHashMap protocalMustParams = new TaobaoHashMap();
		protocalMustParams.put("method", method);
		protocalMustParams.put("v", "2.0");
		protocalMustParams.put("app_key", appKey);
		long timestamp = System.currentTimeMillis();
		// TaobaoHashMap turns this into "yyyy-MM-dd HH:mm:ss" in GMT+8.
		protocalMustParams.put("timestamp", new Date(timestamp));
		requestHolder.setProtocalMustParams(protocalMustParams);

		TaobaoHashMap protocalOptParams = new TaobaoHashMap();
		protocalOptParams.put("format", format);
		protocalOptParams.put("sign_method", "hmac");
		protocalOptParams.put("session", this.session);
		protocalOptParams.put("partner_id", "top-sdk-java-20140402" );
		if (simplify) {
			protocalOptParams.put("simplify", Boolean.TRUE.toString());
		}
		requestHolder.setProtocalOptParams(protocalOptParams);

		//加密生成请求参数签名
		protocalMustParams.put("sign", signTopRequestNew(requestHolder.getAllParams(), appSecret));

		StringBuffer urlSb = new StringBuffer(gatewayUrl);
		// Protocol parameters go in the query string, while application parameters go in the POST
		// body.
		String sysMustQuery = WebUtils.buildQuery(requestHolder.getProtocalMustParams(),"UTF-8");
		String sysOptQuery = WebUtils.buildQuery(requestHolder.getProtocalOptParams(),"UTF-8");
		urlSb.append("?");
		urlSb.append(sysMustQuery);
		if ((sysOptQuery != null) & (sysOptQuery.length() > 0)) {
			urlSb.append("&");
			urlSb.append(sysOptQuery);
		}

		String url = urlSb.toString();
		// the full URL carries the session and signature, so only the gateway and method are logged
		Log.d("TOP.Req", gatewayUrl + " " + method);
		String rsp = WebUtils.doPost(url, appParams, null, connectTimeout, readTimeout, true);

		Log.d("TOP.Resp", rsp);
		return rsp;
	}

	public void setSession(String session) {
		this.session = session;
	}
}
