/*
 * Chooses a loader for each image URL from its lowercase prefix and forwards sync or async load
 * calls to it. Each loader type is created on first use and reused afterwards. The HTTP loader is
 * built with the application context kept here.
 */
package com.taobao.phenix.impl;

import android.content.Context;

import com.taobao.phenix.intf.ILoader;

import java.util.Map;

public class LoadDispatcher {
    Context context;
    HttpLoader httpLoader;
    FileLoader fileLoader;
    PackageLoader packageLoader;

    public LoadDispatcher(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    /**
     * The order of checks matters. "//" must be tested before "/", since a protocol-relative URL
     * such as "//host/a.png" also starts with "/" and would otherwise reach the file loader. A
     * null url throws NullPointerException from toLowerCase.
     */
    private ILoader getLoader(String url) {
        ILoader loader;
        if (url.toLowerCase().startsWith("http")) {
            if (httpLoader == null) {
                httpLoader = new HttpLoader(context);
            }
            loader = httpLoader;
        } else if (url.toLowerCase().startsWith("file")) {
            if (fileLoader == null) {
                fileLoader = new FileLoader();
            }
            loader = fileLoader;
        } else if (url.toLowerCase().startsWith("//")) {
            if (httpLoader == null) {
                httpLoader = new HttpLoader(context);
            }
            loader = httpLoader;
        } else if (url.toLowerCase().startsWith("/")) {
            if (fileLoader == null) {
                fileLoader = new FileLoader();
            }
            loader = fileLoader;
        } else if (url.toLowerCase().startsWith("package")) {
            if (packageLoader == null) {
                packageLoader = new PackageLoader();
            }
            loader = packageLoader;
        } else {
            // Any other prefix, such as a bare host name, falls back to HTTP.
            if (httpLoader == null) {
                httpLoader = new HttpLoader(context);
            }
            loader = httpLoader;
        }
        return loader;
    }

    public ImageResponse loadImage(String url, Map<String, String> header) {
        // Uses flow-control value 0.
        return loadImage(url, 0, header);
    }

    public ImageResponse loadImage(String url, int flowController, Map<String, String> header) {
        return getLoader(url).loadImage(url, flowController, header);
    }

    public void asyncLoadImage(String url, int flowController, Map<String, String> header, ImageResponseCallback responseCallback) {
        getLoader(url).asyncLoadImage(url, flowController, header, responseCallback);
    }
}
