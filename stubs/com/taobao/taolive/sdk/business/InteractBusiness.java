/* Stand-in for the TaoLive SDK's interaction business object (not served by any registry). The app
   only creates one; its chat-room calls live in the app's PowerMsgHelper. */
package com.taobao.taolive.sdk.business;

public class InteractBusiness {
    public InteractBusiness() {
    }
}
