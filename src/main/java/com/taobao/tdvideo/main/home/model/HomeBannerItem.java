package com.taobao.tdvideo.main.home.model;

/**
 * 首页引导页的ITEM的model
 */
public class HomeBannerItem {
    /**
     * 图片
     */
    public String image;
    /**
     * 图片跳转的页面地址
     */
    public String url;
}
