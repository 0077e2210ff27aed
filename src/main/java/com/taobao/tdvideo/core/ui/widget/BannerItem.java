/*
 * Holder for one banner slide: the image it shows and the URL opened when it is tapped.
 */
package com.taobao.tdvideo.core.ui.widget;

public class BannerItem {

    public String imageUrl;
    public String targetUrl;

}
