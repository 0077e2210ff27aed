/* Stand-in for the TaoLive SDK's message send callback (not served by any registry): both calls
   carry the message type that was sent (or an error code). */
package com.taobao.taolive.sdk.model;

public interface ISendStudioMessageCallback {
    void onSuccess(int type);

    void onFail(int type);
}
