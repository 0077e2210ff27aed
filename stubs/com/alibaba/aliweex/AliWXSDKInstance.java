/* Stand-in for the AliWeex SDK (com.alibaba.aliweex, not served by any registry): the AliWeex
 * flavour of a Weex instance; it renders as WXSDKInstance does. */
package com.alibaba.aliweex;

import android.content.Context;

import com.taobao.weex.WXSDKInstance;

public class AliWXSDKInstance extends WXSDKInstance {
    public AliWXSDKInstance(Context context) {
        super(context);
    }
}
