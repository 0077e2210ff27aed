/*
 * Acts as the service registry's delegate factory: the constructor records the application and its
 * context in static fields, and createServiceDelegate maps fixed service names to logger, thread
 * pool, intent builder, URI processor and resource locator objects. Any other name goes to
 * ResourceProxy. The static getters let code that has no Context of its own, such as the env
 * classes and network helpers, reach the application. Until this proxy is built, they fall back to
 * the core package's proxy.
 */
package com.taobao.tdvideo.core.external;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.resourcelocator.ResourceProxy;
import com.alibaba.android.resourcelocator.impl.ResourceLocator;
import com.taobao.tdvideo.core.external.base.Logger;
import com.taobao.tdvideo.core.external.base.ThreadPool;
import com.taobao.tdvideo.core.external.resourcelocator.IntentBuilder;
import com.taobao.tdvideo.core.external.resourcelocator.UriProcessor;

public class GlobalServiceProxy extends ResourceProxy {


    /**
     * Written by each constructor call, so the most recently built proxy wins; null until the
     * first construction.
     */
    public static Context context;
    public static Application application;

    public GlobalServiceProxy(Application application) {
        super(null);

        // applicationContext is inherited from ResourceProxy and is set here because null went to
        // super; getApplicationContext and the ResourceLocator built below both read it.
        applicationContext = application.getApplicationContext();

        GlobalServiceProxy.context = application.getApplicationContext();
        GlobalServiceProxy.application = application;
    }

    /**
     * Names are compared exactly, and a null name throws at the first equals call. The logger
     * entry returns the shared static logger, while the thread pool, builders and locator are new
     * objects on each call.
     */
    @Override protected Object createServiceDelegate(String serviceName) {

        if (serviceName.equals("common_logger")) {
            return Logger.getLogger();
        }
        else if (serviceName.equals("common_thread_pool")) {
            return new ThreadPool();
        }
        else if (TextUtils.equals(serviceName, "temp_service_rl_intent_builder")) {

            return new IntentBuilder();
        }
        else if (TextUtils.equals(serviceName, "temp_service_rl_uri_processor")) {

            return new UriProcessor();
        }
        else if (TextUtils.equals(serviceName, "service_resource_locator")) {

            return new ResourceLocator(applicationContext);
        }

        return super.createServiceDelegate(serviceName);
    }


    @Override
    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Until this proxy is constructed, the context the app's own proxy
     * (com.taobao.tdvideo.core.GlobalServiceProxy) holds.
     */
    public static Context getContext() {
        return context != null ? context : com.taobao.tdvideo.core.GlobalServiceProxy.getGlobalContext();
    }

    /**
     * Same fallback as getContext, for the Application object.
     */
    public static Application getApplication() {
        return application != null ? application : com.taobao.tdvideo.core.GlobalServiceProxy.getGlobalApplication();
    }
}
