/*
 * Loads the course list page by page through CourseListHelper and reports each reply to the parent
 * as a local event. queryCourse(true) starts over at page 0 and bumps refreshCount;
 * queryCourse(false) requests currentPage, which the success handler moves past the page the
 * server reports. Replies for page 0 become LOAD_DATA_SUCCESS_EVENT and later pages become
 * LOAD_DATA_SUCCESS_MORE_EVENT. A click handler also opens the search screen.
 */
package com.taobao.tdvideo.main.course;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.IEventService;
import com.taobao.tdvideo.main.course.event.CourseListViewEvent;
import com.taobao.tdvideo.main.course.model.CourseList;
import com.taobao.tdvideo.main.search.CourseSearchActivity;
import com.taobao.tdvideo.network.NetResStatus;
import com.taobao.tdvideo.network.helper.CourseListHelper;

import java.util.HashMap;
import java.util.Map;

public class CourseListViewModel extends BaseViewModel {
    private Context mContext;
    /**
     * Next page to request; reset to 0 on refresh and otherwise set only from a successful reply.
     */
    private int currentPage;
    /**
     * Counts refreshes, so replies to requests sent before the latest refresh can be told apart.
     */
    private int refreshCount;

    public CourseListViewModel(IEventService parent, Context context) {
        super(parent);
        mContext = context;
    }

    /**
     * 搜索
     */
    public void onClickQueryCourseSearch(View v) {
        // An Activity context is needed to start the screen without a new-task flag; if neither
        // the stored context nor the view's context is one, the click does nothing.
        if (mContext instanceof Activity) {
            mContext.startActivity(new Intent(mContext, CourseSearchActivity.class));
        } else if (v != null && (v.getContext() instanceof Activity)) {
            Activity activity = (Activity) v.getContext();
            activity.startActivity(new Intent(activity, CourseSearchActivity.class));
        }
    }

    /**
     * 获取课程列表
     */
    public void queryCourse(boolean newTimes) {
        if (newTimes) {
            currentPage = 0;
            refreshCount++;
        }
        final int requestedPage = currentPage;
        final int requestRefresh = refreshCount;
        // The no-argument Handler binds to the calling thread's Looper, so queryCourse must run on
        // a thread that has one, and replies are handled on that thread.
        CourseListHelper courseListHelper = new CourseListHelper(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == NetResStatus.GET_COURSE_LIST_OK) { // 查询成功
                    // Example: a request sent with refreshCount 2 is followed by a pull-to-refresh
                    // that makes it 3, so this reply is ignored.
                    if (requestRefresh != refreshCount) {
                        return;
                    }
                    CourseList courseList = (CourseList) msg.obj;
                    // The page is taken when the request was sent; replies from before a refresh are dropped.
                    if (requestedPage == 0) {
                        dispatchLocalEvent(CourseListViewEvent.LOAD_DATA_SUCCESS_EVENT, courseList.courses);
                    } else {
                        dispatchLocalEvent(CourseListViewEvent.LOAD_DATA_SUCCESS_MORE_EVENT, courseList.courses);
                    }
                    // Updated only after dispatch. A
                    // reply page of "2" makes the next request page 3. A non-digit page leaves it
                    // unchanged.
                    if (!TextUtils.isEmpty(courseList.page) && TextUtils.isDigitsOnly(courseList.page))
                        currentPage = Integer.valueOf(courseList.page) + 1;
                } else if (msg.what == NetResStatus.GET_COURSE_LIST_ERROR) {
                    // Errors carry no payload; the fragment picks its message from the event type
                    // alone.
                    dispatchLocalEvent(CourseListViewEvent.LOAD_DATA_ERROR_EVENT, null);
                }
            }
        });
        Map params = new HashMap();
        params.put("type", 1);
        params.put("appId", 11);
        params.put("filter", 1);
        params.put("sort", 3);
        // Same value as requestedPage, since nothing changes currentPage between the capture and
        // here.
        params.put("page", currentPage);
        params.put("pageSize", 10);
        params.put("cateId", 0);
        params.put("cateId2", 0);
        params.put("brand", 0);
        courseListHelper.setRequestParams(params);
        courseListHelper.sendRequest();
    }

}
