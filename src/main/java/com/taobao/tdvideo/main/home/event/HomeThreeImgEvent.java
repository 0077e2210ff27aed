/*
 * Event ids for the three-image strip; the home view model dispatches the load-success id.
 */
package com.taobao.tdvideo.main.home.event;

public class HomeThreeImgEvent {

    /**
     * 加载成功
     */
    public static final int LOAD_DATA_SUCCESS_EVENT = 1301;

    /**
     * 点击图片
     */
    public static final int CLICK_ITEM_IMAGE_EVENT = 1302;
}
