/* Stand-in for the common SDK's base service proxy (not served by any registry). Subclasses make
   services in createServiceDelegate; this class caches them and asks the parent proxy for names
   it does not know. */
package com.alibaba.android.common;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public abstract class ServiceProxyBase implements ServiceProxy {
    /** Names with this prefix are made anew on every lookup (they hold per-call state). */
    private static final String TEMP_PREFIX = "temp_";

    protected ServiceProxy parent;
    protected Context applicationContext;
    private final Map<String, Object> services = new HashMap<String, Object>();

    public ServiceProxyBase(ServiceProxy parent) {
        this.parent = parent;
        if (parent != null) {
            applicationContext = parent.getApplicationContext();
        }
    }

    /** Makes the service for this name, or returns null when this proxy does not provide it. */
    protected abstract Object createServiceDelegate(String serviceName);

    @Override
    public synchronized Object getService(String name) {
        if (name == null) {
            return null;
        }
        Object service = services.get(name);
        if (service != null) {
            return service;
        }
        service = createServiceDelegate(name);
        if (service == null) {
            return parent != null ? parent.getService(name) : null;
        }
        if (!name.startsWith(TEMP_PREFIX)) {
            services.put(name, service);
        }
        return service;
    }

    @Override
    public Context getApplicationContext() {
        return applicationContext;
    }
}
