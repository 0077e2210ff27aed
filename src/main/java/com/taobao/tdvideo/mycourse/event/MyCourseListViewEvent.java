/*
 * Integer codes for course list view events: data loaded, more data loaded, loading failed, and an
 * item image clicked.
 */
package com.taobao.tdvideo.mycourse.event;

public class MyCourseListViewEvent{
    public static final int LOAD_DATA_SUCCESS_EVENT = 2001;
    public static final int LOAD_DATA_SUCCESS_MORE_EVENT = 2002;
    public static final int LOAD_DATA_ERROR_EVENT = 2003;
    public static final int CLICK_ITEM_IMAGE_EVENT = 2004;
}
