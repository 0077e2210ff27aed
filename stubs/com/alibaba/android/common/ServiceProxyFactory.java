/* Stand-in for the common SDK's proxy registry (not served by any registry). One default proxy
   (registerProxy(proxy)) answers every name that has no proxy of its own. */
package com.alibaba.android.common;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ServiceProxyFactory {
    private static volatile ServiceProxy sDefaultProxy;
    private static final Map<String, ServiceProxy> sProxies = new ConcurrentHashMap<String, ServiceProxy>();

    private ServiceProxyFactory() {
    }

    public static void registerProxy(ServiceProxy proxy) {
        sDefaultProxy = proxy;
    }

    public static void registerProxy(String name, ServiceProxy proxy) {
        if (name == null) {
            return;
        }
        if (proxy == null) {
            sProxies.remove(name);
        } else {
            sProxies.put(name, proxy);
        }
    }

    public static ServiceProxy getProxy() {
        return sDefaultProxy;
    }

    /** The proxy registered under this name, else the default proxy (null before any register). */
    public static ServiceProxy getProxy(String name) {
        ServiceProxy proxy = name == null ? null : sProxies.get(name);
        return proxy != null ? proxy : sDefaultProxy;
    }
}
