/*
 * Opens a URL in up to three steps. First the resource locator service is asked for a native
 * Intent. Failing that, a URL beginning with http in any letter case opens in the hybrid web
 * activity. Anything else is left unopened. The boolean result tells the caller whether an
 * activity was started.
 */
package com.taobao.tdvideo.core.external;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.taobao.tdvideo.core.external.windvane.HybridHelper;

public class UrlHelper {

    public static boolean openUrl(Context context, String url) {

        return openUrl(context, url, false);
    }

    /**
     * isNewTask adds FLAG_ACTIVITY_NEW_TASK, which Android requires when starting an activity from
     * a non-Activity context. A null or empty url returns false without touching the locator.
     */
    public static boolean openUrl(Context context, String url, boolean isNewTask) {

        boolean profession = false;

        if (!TextUtils.isEmpty(url)) {

            IResourceLocator resourceLocator = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
            LocateResult result = resourceLocator.locateResource(url, false, null);
            if (result.success) {
                Intent intent = result.intent;
                if(isNewTask){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                profession = true;
            }
            else if (url.toLowerCase().startsWith("http")
                    || url.toLowerCase().startsWith("https")) {

                Bundle bundle = new Bundle();
                // Any URL containing "order" anywhere, query string included, gets a fixed title
                // in the bundle passed to the hybrid activity.
                if (url.contains("order")) {
                    bundle.putString("title", "订单页面");
                }
                HybridHelper.startHybridActivity(context, url, bundle, isNewTask);

                profession = true;
            }
            else {

                profession = false;
            }
        }

        return profession;
    }
}
