/*
 * Resolves a URL to a screen by asking the resource-locator service for a native activity first,
 * and opening web URLs in a hybrid web activity only when that fails. The returned boolean tells
 * the caller whether anything was started.
 */
package com.taobao.tdvideo.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.taobao.tdvideo.core.windvane.HybridHelper;

public class UrlHelper {

    /**
     * Convenience overload that starts the target without FLAG_ACTIVITY_NEW_TASK.
     */
    public static boolean openUrl(Context context, String url) {
        return openUrl(context, url, false);
    }

    /**
     * 根据url跳转到响应的页面，优先级：
     * 1、原生页面
     * 2、H5页面
     */
    public static boolean openUrl(Context context, String url, boolean newTask) {
        boolean result = false;
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        // The locator service is looked up by its registered name on every call and is not cached.
        IResourceLocator locator = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
        LocateResult locateResult = locator.locateResource(url, false, null);
        if (locateResult.success) {
            Intent intent = locateResult.intent;
            if (newTask) {
                // Android needs this flag when the context is not an Activity, such as the
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
            result = true;
        } else {
            if (url.toLowerCase().startsWith("http") || url.toLowerCase().startsWith("https")) {
                Bundle bundle = new Bundle();
                // Any URL containing "order" anywhere, in the path or the query, gets a fixed
                // order-page title.
                if (url.contains("order")){
                    bundle.putString("title","订单页面");
                }
                HybridHelper.openHybridActivity(context, url, bundle, newTask);
                result = true;
            }
        }
        return result;
    }
}
