/*
 * Holds a single static helper that turns a query string into a map of URI-decoded parameter names
 * and values.
 */
package com.taobao.tdvideo.core.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 字符串工具。
 */
public class StringUtils {

    private StringUtils() {
    }

    /**
     * Splits a query string "a=1&b=2" into its decoded key/value pairs. A pair without "=" maps to
     * "".
     */
    public static Map<String, String> parseQuery(String query) {
        Map<String, String> params = new HashMap<String, String>();
        // A null or empty query gives an empty map, never null.
        if (TextUtils.isEmpty(query)) {
            return params;
        }
        for (String pair : query.split("&")) {
            // Empty pieces from "&&" or a trailing '&' are skipped.
            if (pair.length() == 0) {
                continue;
            }
            // Only the first '=' splits, so "a=b=c" gives key "a" and value "b=c"; a repeated key
            // keeps its last value because put overwrites.
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(Uri.decode(key), Uri.decode(value));
        }
        return params;
    }
}
