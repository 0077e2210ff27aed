/* Stand-in for the DingTalk share SDK (not served by any registry): an image, as a local path or a
   URL. */
package com.android.dingtalk.share.ddsharemodule.message;

public class DDImageMessage implements DDMediaMessage.IMediaObject {
    public String mImageUrl;
    public String mImagePath;

    @Override
    public String toString() {
        return "DDImageMessage{path=" + mImagePath + ", url=" + mImageUrl + "}";
    }
}
