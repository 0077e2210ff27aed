/*
 * Keeps a shared table of throttled API keys, where locked() stamps each "api:v" key found in a
 * request URL with a lock time and checkIsLocked() reports true if any key of a URL was stamped
 * within 10 seconds of the given time. Both methods get their keys from parseUrl, which reads the
 * URL's query and caches the key list per URL string in a weak map. Expired entries are removed
 * only when checkIsLocked comes across them.
 */
package android.taobao.apirequest;

import android.net.Uri;
import android.taobao.common.SDKConstants;
import android.taobao.util.TaoLog;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.statistic.TBS;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.WeakHashMap;

public class LockedSDKHelper {

	/**
	 * Lock window in milliseconds. checkIsLocked compares the absolute time difference against it,
	 * so a lock time later than the checked time also counts.
	 */
	private static long lockDuration() {

		return 10000l;
	}

	/**
	 * Maps an "api:v" key, or a bare api name, to its LockedApiEntry. locked writes it and
	 * checkIsLocked reads and prunes it.
	 */
	public static Hashtable lockedHashtable = new Hashtable();
	static WeakHashMap<String, List> parsedUrlCache = new WeakHashMap(10);

	public static boolean checkIsLocked(String url, long curTime) {
		boolean isLock = false;
		// A null URL gives a null list and the result is false.
		List apiList = parseUrl(url);
		if (apiList != null) {
			for (int i = 0; i < apiList.size(); i++) {
				LockedApiEntry entry = (LockedApiEntry) lockedHashtable
						.get(apiList.get(i));
				if (entry != null) {
					// Example: locked at 1000 and checked at 9000 gives 8000, which is below
					// 10000, so the URL is locked. Checked at 12000, the entry is dropped and the
					// loop goes on to the next key.
					if (Math.abs(curTime - entry.lockTime) < lockDuration()) {
						isLock = true;
						break;
					} else {
						// 过期
						lockedHashtable.remove(apiList.get(i));
					}
				}
			}
		}
		TaoLog.Logi("LockedSDKHelper", "isLocked:" + isLock);

		return isLock;
	}

	public static void locked(String url, long lockTime) {
		List lockApiList = parseUrl(url);
		if (lockApiList != null) {
			for (int i = 0; i < lockApiList.size(); i++) {
				String lockApi = (String) lockApiList.get(i);
				LockedApiEntry entry = (LockedApiEntry) lockedHashtable
						.get(lockApi);
				// An existing entry is reused, so only its lockTime is refreshed.
				if (entry == null) {
					entry = new LockedApiEntry(lockApi);
				}
				entry.lockTime = lockTime;
				lockedHashtable.put(lockApi, entry);
				TaoLog.Logd("LockedSDKHelper", "api:v=" + lockApi + "被限流10秒");
				TBS.Ext.commitEvent("499_599_420_locked",
						SDKConstants.ID_PAGE_SDK_LOCKED, "api:v=" + lockApi);
			}
		}

	}

	/**
	 * Returns null only for a null URL. Any other URL gets a list, possibly empty, and that list
	 * is cached even when it is empty.
	 */
	public static List parseUrl(String urlString) {
		List<String> result = null;
		if (urlString == null) {
			return result;
		}
		result = parsedUrlCache.get(urlString);
		if (result != null) {
			TaoLog.Logi("LockedSDKHelper", "cache");
		} else {
			result = new ArrayList<String>();
			String key = null;
			// bigPipe URLs carry several calls as a JSON array in "apis". For example,
			// [{"api":"a","v":"1.0"}] gives "a:1.0". An element with only one field gives just
			// that value, and an element with neither field gives an empty string.
			if (urlString.indexOf("bigPipe") != -1) {
				String apiJson = Uri.parse(urlString).getQueryParameter("apis");
				if (apiJson != null) {
					JSONArray obj = null;
					try {
						// If parsing fails, obj stays null, so the empty list is cached for this
						// URL.
						obj = JSON.parseArray(apiJson);
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (obj != null) {
						for (int i = 0; i < obj.size(); i++) {
							JSONObject tmp = obj.getJSONObject(i);
							StringBuilder builder = new StringBuilder();
							if (tmp.containsKey("api")) {
								builder.append(tmp.get("api") + "");
							}
							if (tmp.containsKey("v")) {
								if (builder.length() > 0) {
									builder.append(":");
								}
								builder.append(tmp.getString("v"));
							}
							result.add(builder.toString());
						}
					}
				}

			} else {
				// For example, ?api=a&v=2.0 gives "a:2.0". Without v it gives "a", and without api
				// it gives an empty list.
				String api = Uri.parse(urlString).getQueryParameter("api");
				String version = Uri.parse(urlString).getQueryParameter("v");
				if (api != null) {
					if (version != null) {
						key = api + ":" + version;
					} else {
						key = api;
					}
				}
				if (key != null) {
					result.add(key);
				}
			}
			if (result != null) {
				parsedUrlCache.put(urlString, result);
			}
		}
		TaoLog.Logi("LockedSDKHelper", "api:v=" + result);
		return result;
	}
}
