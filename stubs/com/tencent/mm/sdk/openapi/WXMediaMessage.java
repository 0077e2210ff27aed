/* Stand-in for the old WeChat open SDK (not served by any registry): a message with a media object. */
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {
    /** WeChat refuses thumbnails larger than this. */
    public static final int THUMB_LENGTH_LIMIT = 32768;

    public interface IMediaObject {
        boolean checkArgs();
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    boolean checkArgs() {
        if (thumbData != null && thumbData.length > THUMB_LENGTH_LIMIT) {
            return false;
        }
        return mediaObject != null && mediaObject.checkArgs();
    }
}
