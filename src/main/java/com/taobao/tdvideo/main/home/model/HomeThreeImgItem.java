/*
 * One three-image slot: its image URL and the link opened on tap.
 */
package com.taobao.tdvideo.main.home.model;

public class HomeThreeImgItem {
    /**
     * 推荐图片的URL
     */
    public String recommendImageUrl;

    /**
     * 推荐的跳转详情页面
     */
    public String recommendActionUrl;

}
