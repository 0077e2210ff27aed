/* Stand-in for the TaoLive SDK's chat-room leave callback (not served by any registry). */
package com.taobao.taolive.sdk.model;

public interface ILeaveListener {
    void onLeaveSuccess();

    void onLeaveFail();
}
