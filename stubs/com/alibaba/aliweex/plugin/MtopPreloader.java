/* Stand-in for the AliWeex SDK (com.alibaba.aliweex, not served by any registry): would start the
 * page's data requests ahead of the render; no request is sent here. Returns the bundle URL to
 * render, which is the URL given. */
package com.alibaba.aliweex.plugin;

import com.taobao.weex.WXSDKInstance;

public class MtopPreloader {
    public static String preload(String url, WXSDKInstance instance) {
        return url;
    }
}
