/* Stand-in for the AliWeex SDK (com.alibaba.aliweex, not served by any registry): what the
 * navigationBar module asks the app to do with the page's bar. Each call returns null on success
 * or a WXError. */
package com.alibaba.aliweex.adapter;

import android.view.Menu;

import com.alibaba.aliweex.WXError;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;

public abstract class INavigationBarModuleAdapter {
    public interface OnItemClickListener {
        void onClick(int index);
    }

    public abstract WXError show(WXSDKInstance instance, JSONObject param);

    public abstract WXError hide(WXSDKInstance instance, JSONObject param);

    public abstract WXError setTitle(WXSDKInstance instance, JSONObject param);

    public abstract WXError setLeftItem(WXSDKInstance instance, JSONObject param, OnItemClickListener listener);

    public abstract WXError setRightItem(WXSDKInstance instance, JSONObject param, OnItemClickListener listener);

    public abstract WXError setMoreItem(WXSDKInstance instance, JSONObject param, OnItemClickListener listener);

    public abstract boolean onCreateOptionsMenu(WXSDKInstance instance, Menu menu);

    public abstract WXError setStyle(WXSDKInstance instance, JSONObject param);

    public abstract WXError hasMenu(WXSDKInstance instance, JSONObject param);
}
