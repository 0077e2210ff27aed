/* Stand-in for the Wangxin (mobileim) open SDK (not served by any registry): the app's handle to
   Wangxin. */
package com.alibaba.mobileim.sdk.openapi;

public interface IWWAPI {
    /** Hands the request to Wangxin; true when it was accepted. */
    boolean sendReq(SendMessageReq req);
}
