/* Stand-in for the TaoLive SDK's barrage (danmaku) record (not served by any registry), parsed from
   the message's JSON body; senderNick is set from the envelope. */
package com.taobao.taolive.sdk.model.message;

public class BarrageMessage {
    public String senderNick;
    public String content;
}
