/*
 * Parses a URI query string into a map from names to decoded values.
 */
package com.taobao.mobile.common;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

public class UriUtils {
	public static Map getQueryParameter(Uri uri) {
		return getQueryParameter(uri.getQuery());
	}

	/**
	 * Splits at '&' and then at the first '=', decoding only the value: "a=1&b&a=x%20y" gives a →
	 * "x y" and b → null, because a repeated key keeps its last value.
	 */
	public static Map getQueryParameter(String query) {
		HashMap<String, String> params = new HashMap<String, String>();
		if (query != null) {
			StringTokenizer st = new StringTokenizer(query, "&");
			while (st.hasMoreTokens()) {
				String known = st.nextToken();
				int index = known.indexOf('=');
				if (index < 0) {
					params.put(known, null);
					continue;
				}
				params.put(known.substring(0, index), Uri.decode(known
						.substring(index + 1)));
			}
		}
		return params;
	}
}
