/* Stand-in for the old WeChat open SDK (not served by any registry): a request sent to the WeChat app. */
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq {
    public String transaction;

    public abstract boolean checkArgs();
}
