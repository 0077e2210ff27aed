/* Stand-in for the TaoLive SDK's gift record (not served by any registry), parsed from the
   message's JSON body; msgId is set from the envelope. */
package com.taobao.taolive.sdk.model.message;

public class LiveGiftMessage {
    public long msgId;
    public String type;
    public String senderNick;
    public String giftName;
}
