/*
 * Loads the user's course list one page at a time through a network helper and turns each reply
 * into a local view event. request(false) starts again from the first page, and request(true) asks
 * for the next one. The Handler callback sends a first-page or load-more success event, chosen by
 * currentPage, and advances the page only when a list arrives. Any other status code is passed on
 * unchanged as an event.
 */
package com.taobao.tdvideo.mycourse;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.IEventService;
import com.taobao.tdvideo.mycourse.event.MyCourseListViewEvent;
import com.taobao.tdvideo.mycourse.model.MyCourstList;
import com.taobao.tdvideo.network.helper.MyCourseListHelper;
import com.taobao.tdvideo.network.helper.NetResStatus;

import java.util.HashMap;
import java.util.Map;

public class MyCourseListModel extends BaseViewModel {

    /**
     * 每页显示的条数
     */
    public static final int PAGE_NUM = 10;

    /**
     * 当前页数
     */
    private int currentPage;
    private Context mContext;
    /**
     * The context must be an Activity or null, because request casts it to Activity.
     */
    public MyCourseListModel(IEventService eventService, Context context) {
        super(eventService);
        this.mContext = context;
    }
    public void request(boolean isMore) {

        // A fresh load resets paging, so pageNum 0 is sent.
        if (!isMore) {
            currentPage = 0;
        }

        MyCourseListHelper courseListHelper = new MyCourseListHelper(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == NetResStatus.GET_MY_LIST_OK) {
                    MyCourstList courseList = (MyCourstList) msg.obj;

                    if (courseList != null && courseList.courseList != null && courseList.courseList.size() >= 0) {
                        // Paging is zero-based, so after two successful loads currentPage is 2 and
                        // the third reply goes out as a load-more event.
                        if (currentPage == 0) {
                            dispatchLocalEvent(MyCourseListViewEvent.LOAD_DATA_SUCCESS_EVENT, courseList.courseList);
                        } else {
                            dispatchLocalEvent(MyCourseListViewEvent.LOAD_DATA_SUCCESS_MORE_EVENT, courseList.courseList);
                        }
                        // The page advances only after a list arrives, so a failed page is
                        // requested again with the same pageNum.
                        currentPage++;
                    }
                } else {
                    // The status code itself becomes the event type, carrying the message payload.
                    dispatchLocalEvent(msg.what, msg.obj);
                }
            }
        });
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("pageSize", PAGE_NUM);
        // The value is read when the request is built, before the reply increments it.
        params.put("pageNum", currentPage);
        params.put("permAppId", 2);

        courseListHelper.setRequestParams(params);
        if (mContext != null) {
            courseListHelper.setActivity((Activity) mContext);
        }
        courseListHelper.sendRequest();
    }

}
