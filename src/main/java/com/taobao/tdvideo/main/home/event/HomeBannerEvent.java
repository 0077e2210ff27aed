package com.taobao.tdvideo.main.home.event;

/**
 * 首页banner的事件
 */
public class HomeBannerEvent {
    /**
     * banner数据加载成功的事件
     */
    public static final int LOAD_DATA_SUCCESS_EVENT = 1001;

    /**
     * banner的图片点击事件
     */
    public static final int CLICK_ITEM_IMAGE_EVENT = 1002;
}
