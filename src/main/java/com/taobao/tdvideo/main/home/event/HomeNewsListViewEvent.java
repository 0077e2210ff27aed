package com.taobao.tdvideo.main.home.event;

/**
 * 最新动态事件
 */
public class HomeNewsListViewEvent {
    /**
     * 加载最新的动态数据成功的事件
     */
    public static final int LOAD_DATA_SUCCESS_EVENT = 1201;

    /**
     * 加载最新的动态数据的时候错误事件
     */
    public static final int LOAD_DATA_ERROR_EVENT = 1202;

    /**
     * 点击最新动态item的图片事件
     */
    public static final int CLICK_ITEM_IMAGE_EVENT = 1203;
}
