/* Stand-in for the old WeChat open SDK (not served by any registry): the app's handle on WeChat. */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
