/* Stand-in for the TaoLive SDK's end-of-live record (not served by any registry), parsed from the
   message's JSON body. */
package com.taobao.taolive.sdk.model.message;

public class LiveEndMessage {
    public String type;
    public String liveId;
}
