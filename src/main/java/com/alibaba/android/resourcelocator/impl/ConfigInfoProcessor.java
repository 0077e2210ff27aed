/*
 * Decodes config bytes as UTF-8 JSON and binds them into an IAppConfig created by the datatype
 * factory service, which is looked up through the resource-locator service proxy. Any exception
 * along the way is logged and yields null, including null data or a null proxy or factory.
 * ResourceLocator treats that null as a failed initialization.
 */
package com.alibaba.android.resourcelocator.impl;

import com.alibaba.android.common.ILogger;
import com.alibaba.android.common.ServiceProxy;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.resourcelocator.IConfigInfoProcessor;
import com.alibaba.android.resourcelocator.IDatatypeFactory;
import com.alibaba.android.resourcelocator.datatype.IAppConfig;

import org.json.JSONObject;

public class ConfigInfoProcessor implements IConfigInfoProcessor {

    private static final String CHARSET_UTF8 = "UTF-8";

    @Override
    public IAppConfig parse(byte[] data, ILogger logger) {
        IAppConfig appConfig = null;
        try {
            // Null data throws here and lands in the catch, so the caller gets null rather than an
            // exception.
            String json = new String(data, CHARSET_UTF8);
            JSONObject jo = new JSONObject(json);
            // The proxy and factory are looked up on every parse call, not cached.
            ServiceProxy proxy = ServiceProxyFactory.getProxy("proxy_resource_locator");
            IDatatypeFactory datatypeFactory = (IDatatypeFactory) proxy
                    .getService("temp_service_rl_datatype_factory");
            appConfig = datatypeFactory.createAppConfig();
            appConfig.bindData(jo);
        } catch (Exception e) {
            logger.loge("ResourceLocator", "Error occured when parsing config file.", e);
            appConfig = null;
        }
        return appConfig;
    }

}
