/* Stand-in for the TaoLive SDK's chat-room enter callback (not served by any registry). */
package com.taobao.taolive.sdk.model;

public interface IEnterListener {
    void onEnterSuccess();

    void onEnterFail();
}
