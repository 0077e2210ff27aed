package com.taobao.tdvideo.main.home.event;

/**
 * 最新课程列表的事件
 */
public class HomeCourseListViewEvent {
    /**
     * 最新课程列表的数据获取成功事件
     */
    public static final int LOAD_DATA_SUCCESS_EVENT = 1101;

    /**
     * 最新课程列表的数据获取错误事件
     */
    public static final int LOAD_DATA_ERROR_EVENT = 1102;

    /**
     * 最新课程列表的图标点击事件
     */
    public static final int CLICK_ITEM_IMAGE_EVENT = 1103;
}
