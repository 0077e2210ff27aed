/* Stand-in for the DingTalk share SDK (not served by any registry): a web page link. */
package com.android.dingtalk.share.ddsharemodule.message;

public class DDWebpageMessage implements DDMediaMessage.IMediaObject {
    public String mUrl;

    @Override
    public String toString() {
        return "DDWebpageMessage{" + mUrl + "}";
    }
}
