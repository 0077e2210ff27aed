/*
 * Loader for "package" URLs that yields no response: the sync call returns null and the async call
 * passes null to the callback.
 */
package com.taobao.phenix.impl;

import com.taobao.phenix.intf.ILoader;

import java.util.Map;

public class PackageLoader implements ILoader {

    @Override
    public ImageResponse loadImage(String url, int flowController, Map<String, String> header) {
        return null;
    }

    @Override
    public void asyncLoadImage(String url, int flowController, Map<String, String> header, ImageResponseCallback responseCallback) {
        responseCallback.onResponse(null);
    }
}
