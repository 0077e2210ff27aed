/*
 * Lazily created shared instance that puts "https:" in front of a URL. Only the context from the
 * first getInstance call is kept, and later contexts are ignored.
 */
package com.taobao.tdvideo.core.ui;

import android.content.Context;

public class UrlReplaceUtil {

    private static UrlReplaceUtil sInstance = null;

    private Context context;

    public static UrlReplaceUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UrlReplaceUtil();
            sInstance.setContext(context);
        }
        return sInstance;
    }

    private void setContext(Context context) {
        this.context = context;
    }

    /**
     * 添加https
     */
    public synchronized String addHttpsScheme(String realUrl) {
        StringBuilder sb = new StringBuilder();
        sb.append("https:").append(realUrl);
        return sb.toString();
    }
}
