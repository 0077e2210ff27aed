/* Stand-in for the AnyImageView SDK's default service proxy (not served by any registry). It
   provides "url_adapt_service" and passes other names to the app's default proxy. No image CDN
   with sized variants is known here, so the adapted URL is the URL itself. */
package com.alibaba.android.anyimageview.proxy;

import android.content.Context;

import com.alibaba.android.anyimageview.service.UrlAdaptService;
import com.alibaba.android.common.ServiceProxyBase;
import com.alibaba.android.common.ServiceProxyFactory;

public class AnyImageServiceProxy extends ServiceProxyBase {
    public static final String URL_ADAPT_SERVICE = "url_adapt_service";

    public AnyImageServiceProxy(Context application) {
        super(ServiceProxyFactory.getProxy());
        if (application != null) {
            applicationContext = application.getApplicationContext() != null
                    ? application.getApplicationContext() : application;
        }
    }

    @Override
    protected Object createServiceDelegate(String serviceName) {
        if (URL_ADAPT_SERVICE.equals(serviceName)) {
            return new UrlAdaptService() {
                @Override
                public String getAdaptUrl(String url, int width, int height) {
                    return url;
                }
            };
        }
        return null;
    }
}
