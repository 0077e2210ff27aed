/* Stand-in for the DingTalk share SDK (not served by any registry): plain text. */
package com.android.dingtalk.share.ddsharemodule.message;

public class DDTextMessage implements DDMediaMessage.IMediaObject {
    public String mText;

    @Override
    public String toString() {
        return "DDTextMessage{" + mText + "}";
    }
}
