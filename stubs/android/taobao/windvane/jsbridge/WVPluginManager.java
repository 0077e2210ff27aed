/* Stand-in for the WindVane SDK (not served by any registry): the registry of plugins by the name pages call them with.
   A plugin is made once per web view (or once for all web views when registered as shared). */
package android.taobao.windvane.jsbridge;

import android.content.Context;
import android.taobao.windvane.util.TaoLog;
import android.taobao.windvane.webview.IWVWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class WVPluginManager {

    private static final String TAG = "WVPluginManager";

    private static final Map<String, Class<? extends WVApiPlugin>> sClasses = new HashMap<String, Class<? extends WVApiPlugin>>();
    private static final Map<String, Boolean> sShared = new HashMap<String, Boolean>();
    private static final Map<String, WVApiPlugin> sSharedInstances = new HashMap<String, WVApiPlugin>();
    /** Plugins made for each web view (key null: calls without a web view). */
    private static final Map<Object, Map<String, WVApiPlugin>> sPerView = new WeakHashMap<Object, Map<String, WVApiPlugin>>();
    private static final Object NO_VIEW = new Object();

    public static void registerPlugin(String name, Class<? extends WVApiPlugin> cls) {
        registerPlugin(name, cls, false);
    }

    /** shared: one instance serves every web view (it is re-initialized with the calling view on each call). */
    public static synchronized void registerPlugin(String name, Class<? extends WVApiPlugin> cls, boolean shared) {
        if (name == null || cls == null) {
            return;
        }
        sClasses.put(name, cls);
        sShared.put(name, shared);
        sSharedInstances.remove(name);
        for (Map<String, WVApiPlugin> m : sPerView.values()) {
            m.remove(name);
        }
    }

    /** Forgets the plugin registered as name (and the instances made of it). */
    public static synchronized void unregisterPlugin(String name) {
        if (name == null) {
            return;
        }
        sClasses.remove(name);
        sShared.remove(name);
        sSharedInstances.remove(name);
        for (Map<String, WVApiPlugin> m : sPerView.values()) {
            m.remove(name);
        }
    }

    public static synchronized Class<? extends WVApiPlugin> getPluginClass(String name) {
        return sClasses.get(name);
    }

    /** Returns the plugin registered as name, ready for a call from webView (may be null); null if none is registered. */
    public static synchronized WVApiPlugin getPlugin(String name, Context context, IWVWebView webView) {
        Class<? extends WVApiPlugin> cls = sClasses.get(name);
        if (cls == null) {
            return null;
        }
        WVApiPlugin plugin;
        if (Boolean.TRUE.equals(sShared.get(name))) {
            plugin = sSharedInstances.get(name);
            if (plugin == null) {
                plugin = newInstance(cls);
                if (plugin == null) {
                    return null;
                }
                sSharedInstances.put(name, plugin);
            }
        } else {
            Object key = webView == null ? NO_VIEW : webView;
            Map<String, WVApiPlugin> plugins = sPerView.get(key);
            if (plugins == null) {
                plugins = new HashMap<String, WVApiPlugin>();
                sPerView.put(key, plugins);
            }
            plugin = plugins.get(name);
            if (plugin == null) {
                plugin = newInstance(cls);
                if (plugin == null) {
                    return null;
                }
                plugins.put(name, plugin);
            }
        }
        plugin.initialize(context, webView);
        return plugin;
    }

    /** Drops the plugins made for a web view that is being destroyed. */
    public static void releasePlugins(IWVWebView webView) {
        Map<String, WVApiPlugin> plugins;
        synchronized (WVPluginManager.class) {
            plugins = sPerView.remove(webView);
        }
        if (plugins != null) {
            for (WVApiPlugin p : plugins.values()) {
                p.onDestroy();
            }
        }
    }

    private static WVApiPlugin newInstance(Class<? extends WVApiPlugin> cls) {
        try {
            return cls.newInstance();
        } catch (Exception e) {
            TaoLog.e(TAG, "cannot create plugin " + cls.getName(), e);
            return null;
        }
    }
}
