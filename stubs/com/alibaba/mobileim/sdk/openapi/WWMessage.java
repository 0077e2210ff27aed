/* Stand-in for the Wangxin (mobileim) open SDK (not served by any registry): common part of the
   messages an app hands to Wangxin: text and link. */
package com.alibaba.mobileim.sdk.openapi;

public abstract class WWMessage {
    private String text;
    private String link;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{text=" + text + ", link=" + link + "}";
    }
}
