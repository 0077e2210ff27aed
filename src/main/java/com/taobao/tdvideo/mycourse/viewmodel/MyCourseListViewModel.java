/*
 * Loads the user's course list one page at a time and turns each network reply into a local event
 * for the view. request resets or keeps the page counter, sends a paged request through
 * MyCourseListHelper, and handles the reply in a Handler created inline. A successful list fires a
 * replace event for the first page or an append event for later pages, then advances the counter.
 * Any other status is forwarded as an event whose id is the status code and whose payload is the
 * message object.
 */
package com.taobao.tdvideo.mycourse.viewmodel;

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

public class MyCourseListViewModel extends BaseViewModel {
    /**
     * Page size sent with every request.
     */
    public static final int PAGE_NUM = 10;

    private Context mContext;

    /**
     * Zero-based index of the next page to fetch. It only advances inside the handler after a
     * successful list, so a failed request leaves it where it was and the next "more" call asks
     * for the same page again.
     */
    private int currentPage;

    public MyCourseListViewModel(IEventService IEventChannel, Context context) {
        super(IEventChannel);
        mContext = context;
    }

    public void request(final boolean isMore) {
        if (!isMore) {
            currentPage = 0;
        }

        // new Handler() binds to the calling thread's Looper, so request must run on a thread that
        // has one, normally the main thread.
        MyCourseListHelper courseListHelper = new MyCourseListHelper(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == NetResStatus.GET_MY_LIST_OK) {
                    MyCourstList list = (MyCourstList) msg.obj;
                    if (list != null && list.courseList != null && list.courseList.size() >= 0) {
                        // first page replaces the list, later pages are appended
                        if (currentPage == 0) {
                            dispatchLocalEvent(MyCourseListViewEvent.LOAD_DATA_SUCCESS_EVENT, list.courseList);
                        } else {
                            dispatchLocalEvent(MyCourseListViewEvent.LOAD_DATA_SUCCESS_MORE_EVENT, list.courseList);
                        }
                        // Example: request(false) sends pageNum 0, fires the replace event and
                        // leaves the counter at 1; request(true) then sends pageNum 1 and fires
                        // the append event.
                        currentPage++;
                    }
                } else {
                    dispatchLocalEvent(msg.what, msg.obj);
                }

            }
        });

        Map<String, Object> params = new HashMap<String, Object>();
        {
            params.put("appId", 2);
            params.put("condition", 0);
            params.put("pageSize", PAGE_NUM);
            // The page number is captured when the request is built, before any reply can advance
            // the counter.
            params.put("pageNum", currentPage);
        }

        courseListHelper.setRequestParams(params);
        if (mContext != null) {
            // When mContext is non-null it must be an Activity, or this cast throws.
            courseListHelper.setActivity((Activity) mContext);
        }
        courseListHelper.sendRequest();
    }

}
