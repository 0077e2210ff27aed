/*
 * Extracts a URL's host with Uri.parse, returning null when there is no host or parsing throws.
 */
package com.taobao.tdvideo.ui;

import android.net.Uri;

public class UrlUtils {

    public static String getHostFromUrl(String url) {
        String host = null;
        try {
            Uri uri = Uri.parse(url);
            host = uri.getHost();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return host;
    }
}
