/*
 * On construction, loads and parses the app config once, through services fetched from the
 * resource-locator proxy, and records the outcome in initSuccess. Only when that flag is set,
 * locateResource asks a URI processor service to digest the URI. It then fetches the resource
 * processor service whose name is the URI's resource type and returns that processor's result. On
 * any failure it falls back to LocateResult.FAIL_RESULT. getResourceAlias answers page aliases
 * from the same loaded config.
 */
package com.alibaba.android.resourcelocator.impl;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.ServiceProxy;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.resourcelocator.IConfigFileProvider;
import com.alibaba.android.resourcelocator.IConfigInfoProcessor;
import com.alibaba.android.resourcelocator.IIntentBuilder;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.IResourceProcessor;
import com.alibaba.android.resourcelocator.IUriProcessor;
import com.alibaba.android.resourcelocator.datatype.IAppConfig;
import com.alibaba.android.resourcelocator.datatype.LocateResult;

public class ResourceLocator implements IResourceLocator {

    private Context context;
    /**
     * True only when the proxy existed, the config bytes were read and parsing returned non-null.
     * It is never reset, so after a failed init every locateResource call on this instance returns
     * FAIL_RESULT.
     */
    private boolean initSuccess;
    private IAppConfig appConfig;
    private ServiceProxy proxy;
    private ILogger logger;

    public ResourceLocator(Context context) {
        this.context = context;
        // init runs synchronously in the constructor, including the asset read and the JSON parse.
        init();
    }

    private void init() {
        proxy = ServiceProxyFactory.getProxy("proxy_resource_locator");
        // A null proxy leaves initSuccess false and logger and appConfig unset.
        if (null != proxy) {
            logger = (ILogger) proxy.getService("common_logger");
            IConfigFileProvider configFileProvider = (IConfigFileProvider) proxy
                    .getService("temp_service_rl_config_file_provider");
            byte[] data = configFileProvider.getConfigFile(context, logger);
            if (null != data) {
                IConfigInfoProcessor configInfoProcessor = (IConfigInfoProcessor) proxy
                        .getService("temp_service_rl_config_info_processor");
                appConfig = configInfoProcessor.parse(data, logger);
                if (null != appConfig) {
                    initSuccess = true;
                }
            }
        }
    }

    @Override
    public LocateResult locateResource(String resourceUri, boolean needIntent, Object sourceInfo) {
        LocateResult locateResult = LocateResult.FAIL_RESULT;
        if (initSuccess) {
            try {
                // Both services are fetched on every call rather than cached.
                IUriProcessor uriProcessor = (IUriProcessor) proxy.getService("temp_service_rl_uri_processor");
                IIntentBuilder intentBuilder = (IIntentBuilder) proxy.getService("temp_service_rl_intent_builder");
                // If digest returns false, the FAIL_RESULT default stays. getResourceType takes no
                // argument, so it reports on the URI just digested.
                if (uriProcessor.digest(resourceUri)) {
                    // The resource type names the processor service to use
                    String resourceType = uriProcessor.getResourceType();
                    IResourceProcessor resourceProcessor = (IResourceProcessor) proxy.getService(resourceType);
                    // A resource type with no matching service returns FAIL_RESULT without
                    // throwing.
                    if (null != resourceProcessor) {
                        locateResult = resourceProcessor.processResource(uriProcessor, appConfig, intentBuilder, needIntent, logger, sourceInfo);
                    }
                }
            } catch (Exception e) {
                // Exceptions from any service, including a null uriProcessor, are logged here, and
                // the caller receives FAIL_RESULT instead.
                logger.loge("ResourceLocator", "Locate resource error: " + e.toString());
                locateResult = LocateResult.FAIL_RESULT;
            }
        }
        return locateResult;
    }

    @Override
    public String getResourceAlias(String resourceType, String resourceId) {
        String alias = null;
        // Only the page processor type has aliases; any other type, including null, yields null.
        if (TextUtils.equals(resourceType, "service_rl_page_resource_processor")) {
            // Checks appConfig directly instead of initSuccess, since a failed init leaves it
            // null.
            if (null != this.appConfig) {
                alias = this.appConfig.getPageAlias(resourceId);
            }
        }
        return alias;
    }

}
