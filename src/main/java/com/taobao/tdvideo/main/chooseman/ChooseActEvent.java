/*
 * Integer event ids that ChooseListVModel dispatches as local events and that
 * ChooseActivity.onInterceptEvent matches to update the lecturer list and its mask.
 */
package com.taobao.tdvideo.main.chooseman;

public class ChooseActEvent {
    public static final int LOAD_DATA_SUCCESS_EVENT	= 3000;
    public static final int LOAD_DATA_SUCCESS_MORE_EVENT = 3001;
    public static final int LOAD_DATA_ERROR_EVENT = 3002;
    public static final int CHOOSE_COMPLETE = 3003;

    public static final int LOAD_NO_DATA_EVENT = 3004;

    public static  final int RECOMMEND_CHOOSEID=3101; //默认选中
}
