/*
 * Bridges HttpURLConnection traffic and the WebView cookie store. onCreate must run first to
 * create the sync manager and enable cookies, since storeCookies later calls
 * CookieSyncManager.getInstance. setCookie copies the stored cookies for a URL into the request
 * header. storeCookies parses Set-Cookie and Set-Cookie2 response headers with HttpCookie and
 * writes each cookie back under that URL.
 */
package android.taobao.apirequest.cookie;

import android.content.Context;
import android.taobao.util.TaoLog;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CookieMgr {
	public static void onCreate(Context ctx){
		CookieSyncManager.createInstance(ctx);
		
		CookieManager.getInstance().setAcceptCookie(true);
	}
	
	public static void setCookie(HttpURLConnection conn, String url){
		if(conn != null){
			String cookie = null;
			if(url != null){
				cookie = CookieManager.getInstance().getCookie(url);
				TaoLog.Logi("CookieMgr","set cookie :"+(cookie != null));
				if(cookie != null){
					conn.setRequestProperty("cookie", cookie);
				}
			}
		}
	}
	
	public static void storeCookies(String url,Map<String,List<String>> headers){
		
		if(url != null && headers != null){
			TaoLog.Logi("CookieMgr",headers.keySet()+"");
			Set<Map.Entry<String, List<String>>> entries = headers.entrySet();
			for(Map.Entry<String, List<String>> e : entries){
				String key = e.getKey();
				// HttpURLConnection's header map uses a null key for the status line, which this
				// check skips.
				if(key != null){
					if(key.equalsIgnoreCase("Set-cookie") || key.equalsIgnoreCase("Set-cookie2")){
						List<String> cookies = e.getValue();
						for(String cookie : cookies){
							
							// A header value that fails to parse is printed and skipped, and the
							// remaining values are still stored.
							try{
								List<HttpCookie> httpCookies = HttpCookie.parse(cookie);
								for(HttpCookie httpCookie : httpCookies){
									TaoLog.Logi("CookieMgr","store cookie:"+httpCookie.getName());
									CookieManager.getInstance().setCookie(url, httpCookie.toString());
								}
							}catch(Exception ex){
								ex.printStackTrace();
							}
							
						}
						CookieSyncManager.getInstance().sync();
					}
				}
			}
		}
	}
}
