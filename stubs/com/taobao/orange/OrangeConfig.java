/* Stand-in for the remote-config SDK (not served by any registry). There is no config server: a
 * namespace's configs are the system properties "orange.<namespace>.<key>". getConfig(namespace,
 * key, default) returns one of them, else the default; getConfigs(namespace) all of them as a map,
 * or null while the namespace has none (as the SDK answers before a namespace is loaded). A
 * listener registered for a namespace that has configs is told once, from the cache, on the main
 * looper; unregisterListener drops a namespace's listeners, or only the one listener given. */
package com.taobao.orange;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class OrangeConfig {
    private static final OrangeConfig INSTANCE = new OrangeConfig();
    private Context context;
    private final Map<String, List<OrangeConfigListenerV1>> listeners = new HashMap<String, List<OrangeConfigListenerV1>>();

    private OrangeConfig() {
    }

    public static OrangeConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
        Log.d("OrangeConfig", "init");
    }

    public void init(Context context, String appKey, String appVersion, int envIndex) {
        init(context);
        Log.d("OrangeConfig", "appKey=" + appKey + " version=" + appVersion + " env=" + envIndex);
    }

    public String getConfig(String namespace, String key, String defaultValue) {
        String value = System.getProperty("orange." + namespace + "." + key);
        return value != null ? value : defaultValue;
    }

    public Map<String, String> getConfigs(String namespace) {
        String prefix = "orange." + namespace + ".";
        Map<String, String> configs = new HashMap<String, String>();
        Properties properties = System.getProperties();
        for (String name : properties.stringPropertyNames()) {
            if (name.startsWith(prefix) && name.length() > prefix.length()) {
                configs.put(name.substring(prefix.length()), properties.getProperty(name));
            }
        }
        return configs.isEmpty() ? null : configs;
    }

    public void registerListener(String[] namespaces, final OrangeConfigListenerV1 listener) {
        if (namespaces == null || listener == null) {
            return;
        }
        for (final String namespace : namespaces) {
            synchronized (listeners) {
                List<OrangeConfigListenerV1> list = listeners.get(namespace);
                if (list == null) {
                    list = new ArrayList<OrangeConfigListenerV1>();
                    listeners.put(namespace, list);
                }
                list.add(listener);
            }
            if (getConfigs(namespace) != null) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        boolean registered;
                        synchronized (listeners) {
                            List<OrangeConfigListenerV1> list = listeners.get(namespace);
                            registered = list != null && list.contains(listener);
                        }
                        if (registered) {
                            listener.onConfigUpdate(namespace, true);
                        }
                    }
                });
            }
        }
    }

    public void unregisterListener(String[] namespaces) {
        if (namespaces == null) {
            return;
        }
        synchronized (listeners) {
            for (String namespace : namespaces) {
                listeners.remove(namespace);
            }
        }
    }

    public void unregisterListener(String[] namespaces, OrangeConfigListenerV1 listener) {
        if (namespaces == null) {
            return;
        }
        synchronized (listeners) {
            for (String namespace : namespaces) {
                List<OrangeConfigListenerV1> list = listeners.get(namespace);
                if (list != null) {
                    list.remove(listener);
                }
            }
        }
    }

    private volatile String userId;

    /** The signed-in user, which a config server would use to pick gray releases. */
    public void setUserId(String userId) {
        this.userId = userId;
    }
}
