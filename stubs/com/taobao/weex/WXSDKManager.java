/* Stand-in for the Weex renderer SDK (com.taobao.weex, not served by any registry): the live
 * instances by id. Events fired at a page would go to its script, which is absent; they are
 * logged. */
package com.taobao.weex;

import com.taobao.weex.utils.WXLogUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class WXSDKManager {
    private static final WXSDKManager INSTANCE = new WXSDKManager();
    private final Map<String, WXSDKInstance> mInstances = new ConcurrentHashMap<>();

    public static WXSDKManager getInstance() {
        return INSTANCE;
    }

    void addInstance(WXSDKInstance instance) {
        mInstances.put(instance.getInstanceId(), instance);
    }

    void removeInstance(WXSDKInstance instance) {
        mInstances.remove(instance.getInstanceId());
    }

    public WXSDKInstance getSDKInstance(String instanceId) {
        return instanceId == null ? null : mInstances.get(instanceId);
    }

    public void fireEvent(String instanceId, String ref, String type, Map<String, Object> params) {
        WXLogUtils.d("WXSDKManager", "fireEvent instance " + instanceId + " ref " + ref + " " + type + " " + params);
    }
}
