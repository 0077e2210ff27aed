/* Stand-in for the DingTalk share SDK (not served by any registry): the app's handle to DingTalk. */
package com.android.dingtalk.share.ddsharemodule;

import com.android.dingtalk.share.ddsharemodule.message.BaseReq;

public interface IDDShareApi {
    boolean registerApp(String appId);

    /** Whether the installed DingTalk accepts shares. */
    boolean isDDSupportAPI();

    /** Hands the request to DingTalk; true when it was accepted. */
    boolean sendReq(BaseReq req);
}
