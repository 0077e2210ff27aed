/*
 * Creates resource-locator services on request by name. createServiceDelegate maps each known name
 * to a new instance and returns null for any other name. Only the page resource processor is given
 * the application context. The datatype classes ask for temp_service_rl_datatype_factory to get
 * the factory that builds page and attribute configs.
 */
package com.alibaba.android.resourcelocator;

import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxy;
import com.alibaba.android.common.ServiceProxyBase;
import com.alibaba.android.resourcelocator.impl.ConfigFileProvider;
import com.alibaba.android.resourcelocator.impl.ConfigInfoProcessor;
import com.alibaba.android.resourcelocator.impl.DatatypeFactory;
import com.alibaba.android.resourcelocator.impl.PageResourceProcessor;

public class ResourceProxy extends ServiceProxyBase {
    public ResourceProxy(ServiceProxy parent) {
        super(parent);
    }

    @Override
    protected Object createServiceDelegate(String serviceName) {
        Object instance = null;

        // TextUtils.equals handles null, so a null name falls through and returns null.
        if (TextUtils.equals(serviceName, "temp_service_rl_config_file_provider")) {
            instance = new ConfigFileProvider();
        } else if (TextUtils.equals(serviceName, "temp_service_rl_config_info_processor")) {
            instance = new ConfigInfoProcessor();
        } else if (TextUtils.equals(serviceName, "temp_service_rl_datatype_factory")) {
            instance = new DatatypeFactory();
        } else if (TextUtils.equals(serviceName, "service_rl_page_resource_processor")) {
            instance = new PageResourceProcessor(getApplicationContext());
        }

        return instance;
    }
}
