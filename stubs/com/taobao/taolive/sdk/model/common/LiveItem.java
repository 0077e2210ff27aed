/* Stand-in for the TaoLive SDK's goods item record (not served by any registry). */
package com.taobao.taolive.sdk.model.common;

public class LiveItem {
    public long itemId;
    public String itemName;
    public String itemPic;
    public float itemPrice;
    public String itemUrl;
}
