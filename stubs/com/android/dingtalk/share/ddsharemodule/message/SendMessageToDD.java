/* Stand-in for the DingTalk share SDK (not served by any registry): the "send a message" request. */
package com.android.dingtalk.share.ddsharemodule.message;

public class SendMessageToDD {

    public static class Req extends BaseReq {
        public DDMediaMessage mMediaMessage;

        @Override
        public String toString() {
            return "SendMessageToDD.Req{" + mMediaMessage + "}";
        }
    }
}
