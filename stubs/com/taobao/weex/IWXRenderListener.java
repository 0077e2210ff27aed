/* Stand-in for the Weex renderer SDK (com.taobao.weex, not served by any registry): the callbacks
 * a WXSDKInstance sends to the page hosting it. */
package com.taobao.weex;

import android.view.View;

public interface IWXRenderListener {
    void onViewCreated(WXSDKInstance instance, View view);

    void onRenderSuccess(WXSDKInstance instance, int width, int height);

    void onRefreshSuccess(WXSDKInstance instance, int width, int height);

    void onException(WXSDKInstance instance, String errCode, String msg);
}
