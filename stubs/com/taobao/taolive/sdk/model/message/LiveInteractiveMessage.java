/* Stand-in for the TaoLive SDK's interactive (business) message (not served by any registry). */
package com.taobao.taolive.sdk.model.message;

public class LiveInteractiveMessage {
    public String messageId;
    public String data;
}
