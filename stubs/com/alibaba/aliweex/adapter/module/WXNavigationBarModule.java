/* Stand-in for the AliWeex SDK (com.alibaba.aliweex, not served by any registry): the
 * "navigationBar" module pages call; each method forwards to the navigation bar adapter the app
 * gave AliWeex. Item clicks answer the page's callback with {"index": n}, keeping it alive. */
package com.alibaba.aliweex.adapter.module;

import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.WXError;
import com.alibaba.aliweex.adapter.INavigationBarModuleAdapter;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

public class WXNavigationBarModule extends WXModule {

    private INavigationBarModuleAdapter adapter() {
        return AliWeex.getInstance().getNavigationBarModuleAdapter();
    }

    private static INavigationBarModuleAdapter.OnItemClickListener clickTo(final JSCallback callback) {
        return new INavigationBarModuleAdapter.OnItemClickListener() {
            @Override
            public void onClick(int index) {
                if (callback != null) {
                    JSONObject data = new JSONObject();
                    data.put("index", index);
                    callback.invokeAndKeepAlive(data);
                }
            }
        };
    }

    @JSMethod
    public WXError show(JSONObject param) {
        return adapter() != null ? adapter().show(mWXSDKInstance, param) : null;
    }

    @JSMethod
    public WXError hide(JSONObject param) {
        return adapter() != null ? adapter().hide(mWXSDKInstance, param) : null;
    }

    @JSMethod
    public WXError setTitle(JSONObject param) {
        return adapter() != null ? adapter().setTitle(mWXSDKInstance, param) : null;
    }

    @JSMethod
    public WXError setStyle(JSONObject param) {
        return adapter() != null ? adapter().setStyle(mWXSDKInstance, param) : null;
    }

    @JSMethod
    public WXError hasMenu(JSONObject param) {
        return adapter() != null ? adapter().hasMenu(mWXSDKInstance, param) : null;
    }

    @JSMethod
    public WXError setLeftItem(JSONObject param, JSCallback callback) {
        return adapter() != null ? adapter().setLeftItem(mWXSDKInstance, param, clickTo(callback)) : null;
    }

    @JSMethod
    public WXError setRightItem(JSONObject param, JSCallback callback) {
        return adapter() != null ? adapter().setRightItem(mWXSDKInstance, param, clickTo(callback)) : null;
    }

    @JSMethod
    public WXError setMoreItem(JSONObject param, JSCallback callback) {
        return adapter() != null ? adapter().setMoreItem(mWXSDKInstance, param, clickTo(callback)) : null;
    }
}
