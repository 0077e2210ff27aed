package com.taobao.tdvideo.ui.widget;

/**
 * Banner entry of the home screen (imageUrl, targetUrl); the same bean as the core banner's, so
 * the core BannerView shows it.
 */
public class BannerItem extends com.taobao.tdvideo.core.ui.widget.BannerItem {
}
