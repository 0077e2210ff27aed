/*
 * Process-wide setup for AnyImageView: registers the service proxy under the name the view looks
 * up, initialises Fresco, switches URL adaptation on or off for every view, and prefetches images
 * into Fresco's caches.
 */
package com.alibaba.android.anyimageview;

import android.content.Context;
import android.net.Uri;

import com.alibaba.android.anyimageview.proxy.AnyImageServiceProxy;
import com.alibaba.android.common.ServiceProxyBase;
import com.alibaba.android.common.ServiceProxyFactory;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class AnyImageViewManager {

    /**
     * Read by AnyImageView in onSizeChanged and setController; a change affects only later calls.
     */
    protected static boolean IS_ADAPT_URL = false;

    /**
     *
     * @param application 用来初始化Fresco
     * @param proxy 服务代理，为空时使用默认的 AnyImageServiceProxy
     */
    public static void init(Context application, ServiceProxyBase proxy) {
        // The name must match the "anyimage_service_proxy" lookup that AnyImageView uses for URL
        // adaptation.
        ServiceProxyFactory.registerProxy("anyimage_service_proxy", proxy == null ? new AnyImageServiceProxy(application) : proxy);
        Fresco.initialize(application);
    }

    /**
     *
     * @param enable 是否进行 url 适配，全局生效
     */
    public static void adaptURL(boolean enable) {
        IS_ADAPT_URL = enable;
    }


    /**
     * @param context
     * @param uri
     * 通过 ImagePipeline 预取图片，不使用 AnyImageView 的配置参数
     */
    public static void fetch(Context context, Uri uri) {
        // Does nothing when context or uri is null.
        if (context != null && uri != null) {
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setLowestPermittedRequestLevel(ImageRequest.RequestLevel.FULL_FETCH)
                .build();

            // Fills both the bitmap memory cache and the disk cache, with no caller context.
            imagePipeline.prefetchToBitmapCache(request, null);
            imagePipeline.prefetchToDiskCache(request, null);
        }
    }
}
