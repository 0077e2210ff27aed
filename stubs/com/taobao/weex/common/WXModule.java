/* Stand-in for the Weex renderer SDK (com.taobao.weex, not served by any registry): base of the
 * app's modules; the module manager sets the calling instance before a @JSMethod runs. */
package com.taobao.weex.common;

import com.taobao.weex.WXSDKInstance;

public abstract class WXModule {
    public WXSDKInstance mWXSDKInstance;
}
