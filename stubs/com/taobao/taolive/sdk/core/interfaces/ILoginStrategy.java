/* Stand-in for the TaoLive SDK's login hook (com.taobao.taolive.sdk, not served by any registry):
   the app tells the SDK who is logged in. */
package com.taobao.taolive.sdk.core.interfaces;

public interface ILoginStrategy {
    String getUserId();

    String getNick();

    String getSid();
}
