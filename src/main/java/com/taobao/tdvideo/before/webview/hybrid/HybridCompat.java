/*
 * Opens a URL in the hybrid page through the resource locator: the URL is encoded into a tdvideo
 * openHybrid action URI, resolved to an Intent, given a showLeft extra of true and started.
 */
package com.taobao.tdvideo.before.webview.hybrid;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.datatype.LocateResult;

public class HybridCompat {

    public static void open(Context context, String url) {
        // Empty URLs and failed lookups start nothing; the URL is encoded so its own query
        // characters stay inside param1.
        if (!TextUtils.isEmpty(url)) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("showLeft", true);
            String actionUri = "tdvideo://page.td/page/openHybrid?param1=" + Uri.encode(url);
            IResourceLocator locator = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
            final LocateResult result = locator.locateResource(actionUri, false, null);
            if (result.success) {
                Intent intent = result.intent;
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
        }
    }

}
