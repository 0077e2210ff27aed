/* Stand-in for the TaoLive SDK's flying-flower record (not served by any registry), parsed from the
   message's JSON body. */
package com.taobao.taolive.sdk.model.message;

public class BiffMessage {
    public String type;
    public String content;
}
