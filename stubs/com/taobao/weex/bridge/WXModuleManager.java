/* Stand-in for the Weex renderer SDK (com.taobao.weex, not served by any registry): a page's call
 * of a module method by name. callModuleMethod finds the module registered under the name (one
 * object per instance, its mWXSDKInstance set), the public @JSMethod method of that name (or
 * alias), turns each argument into the parameter's type, and calls it: on the main thread when
 * the method asks for the UI thread. A JSCallback parameter takes the JSCallback given, or a
 * SimpleJSCallback for a callback id, which keeps the answers. */
package com.taobao.weex.bridge;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.utils.WXLogUtils;
import com.taobao.weex.utils.WXReflectionUtils;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXModuleManager {
    private static final String TAG = "WXModuleManager";
    private static final Map<String, Class<? extends WXModule>> sModuleClasses = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, WXModule>> sInstanceModules = new ConcurrentHashMap<>();

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        if (TextUtils.isEmpty(moduleName) || moduleClass == null) {
            throw new WXException("module name or class is empty");
        }
        sModuleClasses.put(moduleName, moduleClass);
        return true;
    }

    public static boolean hasModule(String moduleName) {
        return moduleName != null && sModuleClasses.containsKey(moduleName);
    }

    public static Object callModuleMethod(final String instanceId, String moduleStr, String methodStr, JSONArray args) {
        WXSDKInstance instance = WXSDKManager.getInstance().getSDKInstance(instanceId);
        if (instance == null) {
            WXLogUtils.e(TAG, "no instance " + instanceId);
            return null;
        }
        final WXModule module = findModule(instance, moduleStr);
        if (module == null) {
            WXLogUtils.e(TAG, "no module " + moduleStr);
            return null;
        }
        final Method method = findMethod(module.getClass(), methodStr);
        if (method == null) {
            WXLogUtils.e(TAG, "no method " + moduleStr + "." + methodStr);
            return null;
        }
        Type[] types = method.getGenericParameterTypes();
        final Object[] params = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object arg = args != null && i < args.size() ? args.get(i) : null;
            if (types[i] == JSCallback.class) {
                params[i] = arg instanceof JSCallback ? arg
                        : arg == null ? null : new SimpleJSCallback(instanceId, String.valueOf(arg));
            } else {
                params[i] = WXReflectionUtils.parseArgument(types[i], arg);
            }
        }
        boolean uiThread = method.getAnnotation(JSMethod.class).uiThread();
        if (uiThread && Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    invoke(module, method, params);
                }
            });
            return null;
        }
        return invoke(module, method, params);
    }

    private static Object invoke(WXModule module, Method method, Object[] params) {
        try {
            return method.invoke(module, params);
        } catch (java.lang.reflect.InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) {
                throw (RuntimeException) cause;
            }
            if (cause instanceof Error) {
                throw (Error) cause;
            }
            throw new RuntimeException(cause);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static WXModule findModule(WXSDKInstance instance, String moduleStr) {
        Class<? extends WXModule> clazz = moduleStr == null ? null : sModuleClasses.get(moduleStr);
        if (clazz == null) {
            return null;
        }
        Map<String, WXModule> modules = sInstanceModules.get(instance.getInstanceId());
        if (modules == null) {
            modules = new ConcurrentHashMap<>();
            sInstanceModules.put(instance.getInstanceId(), modules);
        }
        WXModule module = modules.get(moduleStr);
        if (module == null) {
            try {
                module = clazz.newInstance();
            } catch (Exception e) {
                WXLogUtils.e(TAG, "cannot create module " + moduleStr + ": " + e);
                return null;
            }
            module.mWXSDKInstance = instance;
            modules.put(moduleStr, module);
        }
        return module;
    }

    private static Method findMethod(Class<?> clazz, String methodStr) {
        for (Method m : clazz.getMethods()) {
            JSMethod jsMethod = m.getAnnotation(JSMethod.class);
            if (jsMethod == null) {
                continue;
            }
            String name = "_".equals(jsMethod.alias()) ? m.getName() : jsMethod.alias();
            if (name.equals(methodStr)) {
                return m;
            }
        }
        return null;
    }

    public static void destroyInstanceModules(String instanceId) {
        if (instanceId != null) {
            // This stub only drops the instance's module objects, whereas Weex also calls destroy
            // on each dropped module that is Destroyable.
            sInstanceModules.remove(instanceId);
        }
    }
}
