/* Stand-in for the Sina Weibo SDK (not served by any registry): common part of shared objects. */
package com.sina.weibo.sdk.api;

public abstract class BaseMediaObject {
    public String actionUrl;
    public String identify;
    public String title;
    public String description;
    public byte[] thumbData;
}
