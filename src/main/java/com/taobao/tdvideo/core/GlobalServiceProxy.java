/*
 * Creates service objects by name for the resource proxy and keeps the application and its context
 * in static fields for global access. The constructor fills the statics, so the static getters
 * return null until a proxy has been built. Each call for the thread pool, intent builder, URI
 * processor or resource locator builds a new object. The logger name returns the one shared Logger
 * instance.
 */
package com.taobao.tdvideo.core;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.resourcelocator.ResourceProxy;
import com.alibaba.android.resourcelocator.impl.ResourceLocator;
import com.taobao.tdvideo.core.base.Logger;
import com.taobao.tdvideo.core.base.ThreadPool;
import com.taobao.tdvideo.core.resourcelocator.IntentBuilder;
import com.taobao.tdvideo.core.resourcelocator.UriProcessor;

public class GlobalServiceProxy extends ResourceProxy {

	public static final String SERVICE_RESOURCE_LOCATOR = "service_resource_locator";
	public static Context sGlobalContext;
	public static Application sGlobalApplication;

	public GlobalServiceProxy(Application appContext) {
		// The superclass gets null here, so applicationContext is set directly afterwards and is
		// returned by getApplicationContext.
		super(null);
		applicationContext = appContext.getApplicationContext();
		sGlobalContext = appContext.getApplicationContext();
		sGlobalApplication = appContext;
	}

	@Override
	protected Object createServiceDelegate(String serviceName) {
		// A null serviceName throws NullPointerException here, before the null-tolerant
		// TextUtils.equals checks below. Names matched by none of the branches fall through to the
		// superclass.
		if (serviceName.equals("common_logger"))
			return Logger.getLogger();
		else if (serviceName.equals("common_thread_pool"))
			return new ThreadPool();
		else if (
                TextUtils.equals(serviceName, "temp_service_rl_intent_builder")) {
            return new IntentBuilder();
        } else if (TextUtils.equals(
                serviceName, "temp_service_rl_uri_processor")) {
            return new UriProcessor();
        } else if (TextUtils.equals(serviceName, SERVICE_RESOURCE_LOCATOR)) {
			return new ResourceLocator(applicationContext);
		}
		return super.createServiceDelegate(serviceName);
	}

	@Override
	public Context getApplicationContext() {
		return applicationContext;
	}

	public static Context getGlobalContext() {
		return sGlobalContext;
	}

	public static Application getGlobalApplication() {
		return sGlobalApplication;
	}
}
