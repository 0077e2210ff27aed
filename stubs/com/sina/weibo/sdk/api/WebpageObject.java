/* Stand-in for the Sina Weibo SDK (not served by any registry): a web page to share. */
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
    @Override
    public String toString() {
        return "WebpageObject{title=" + title + ", description=" + description + ", actionUrl=" + actionUrl + "}";
    }
}
