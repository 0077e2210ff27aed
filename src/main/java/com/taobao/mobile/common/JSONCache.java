/*
 * Keeps string values with expiry times in one in-memory JSONObject and persists it to the
 * app-private file cache.json. put marks the cache dirty, and saveCache writes only when something
 * changed since the last successful save.
 */
package com.taobao.mobile.common;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.apache.commons.io.IOUtils;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class JSONCache {
	private JSONObject cache = new JSONObject();
	private boolean dirty = false;

	public String get(String id, boolean acceptStale) {
		JSONObject entry = cache.optJSONObject(id);
		String result = null;
		if (entry != null) {
			if (acceptStale
					|| System.currentTimeMillis() <= entry.optLong("dead", 0)) {
				result = entry.optString("value", null);
			}
		}
		return result;
	}

	public void loadCache(Context context) {
		FileInputStream input = null;
		try {
			input = context.openFileInput("cache.json");
			String value = IOUtils.toString(input);
			// The cache is replaced only after parsing succeeds, so a missing file or content that
			// is not a JSON object leaves the current entries in place.
			cache = (JSONObject) new JSONTokener(value).nextValue();
		} catch (Throwable e) {
			Log.w(JSONCache.class.getSimpleName(), e.getMessage());
		} finally {
			IOUtils.closeQuietly(input);
		}
	}

	public void put(String id, String value, long timeOut) {
		try {
			JSONObject entry = new JSONObject();
			entry.put("value", value);
			entry.put("dead", System.currentTimeMillis() + timeOut);
			cache.put(id, entry);
			dirty = true;
		} catch (JSONException e) {
			Log.w(JSONCache.class.getSimpleName(), "Fail to store cache item", e);
		}
	}

	public void saveCache(Context context) {
		if (dirty) {
			FileOutputStream out = null;
			try {
				out = context.openFileOutput("cache.json", 0);
				IOUtils.copy(new ByteArrayInputStream(cache.toString()
						.getBytes()), out);
				dirty = false;
			} catch (Throwable e) {
				Log.w(JSONCache.class.getSimpleName(), e.getMessage());
			} finally {
				IOUtils.closeQuietly(out);
			}
		}
	}
}
