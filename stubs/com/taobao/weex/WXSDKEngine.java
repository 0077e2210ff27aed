/* Stand-in for the Weex renderer SDK (com.taobao.weex, not served by any registry): where the app
 * registers its modules (reached by name through WXModuleManager.callModuleMethod) and its
 * components (by element type). */
package com.taobao.weex;

import android.text.TextUtils;

import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.common.WXException;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKEngine {
    private static final Map<String, Class<? extends WXComponent>> sComponents = new ConcurrentHashMap<>();

    public static boolean registerModule(String moduleName, Class<? extends WXModule> moduleClass) throws WXException {
        return WXModuleManager.registerModule(moduleName, moduleClass);
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz) throws WXException {
        return registerComponent(type, clazz, true);
    }

    public static boolean registerComponent(String type, Class<? extends WXComponent> clazz, boolean appendTree)
            throws WXException {
        if (TextUtils.isEmpty(type) || clazz == null) {
            throw new WXException("component type or class is empty");
        }
        sComponents.put(type, clazz);
        return true;
    }

    public static Class<? extends WXComponent> getComponentClass(String type) {
        return type == null ? null : sComponents.get(type);
    }
}
