/* Stand-in for the Sina Weibo SDK (not served by any registry): what one Weibo post carries. */
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;

    @Override
    public String toString() {
        return "WeiboMultiMessage{image=" + (imageObject != null) + ", media=" + mediaObject + "}";
    }
}
