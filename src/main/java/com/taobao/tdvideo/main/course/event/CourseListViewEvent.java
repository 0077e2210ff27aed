package com.taobao.tdvideo.main.course.event;

/**
 * 首页事件
 */
public class CourseListViewEvent {
    // 获取数据加载成功
    public static final int LOAD_DATA_SUCCESS_EVENT = 2001;
    // 获取数据加载成功-more
    public static final int LOAD_DATA_SUCCESS_MORE_EVENT = 2002;
    // 获取数据加载失败
    public static final int LOAD_DATA_ERROR_EVENT = 2003;
    // 点中列表图片
    public static final int CLICK_ITEM_IMAGE_EVENT = 2004;
}
