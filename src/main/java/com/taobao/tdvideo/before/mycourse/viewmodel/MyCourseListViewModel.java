/*
 * Loads the user's course list one page at a time and turns each network reply into local events
 * for the view. loadCourseList builds the request from the shared page counter and a helper sends
 * it. The Handler callback then uses the same counter to choose between a first-page event and an
 * appended-page event, and advances it.
 */
package com.taobao.tdvideo.before.mycourse.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.IEventService;
import com.taobao.tdvideo.before.helper.MyCourseListHelper;
import com.taobao.tdvideo.before.mycourse.model.MyCourstList;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 我的课程列表ViewModel
 */
public class MyCourseListViewModel extends BaseViewModel {

    /**
     * Index of the next page to request. It is read when the request map is built and again when
     * the reply arrives, and it advances only after a non-null list is dispatched.
     */
    private int pageNum;
    private Context hostContext;

    public MyCourseListViewModel(IEventService eventService,Context context) {
        super(eventService);
        hostContext = context;

    }

    /**
     * 根据pageNumber取得当前页的课程列表
     */
    public void loadCourseList(boolean isRefresh) {
        // Passing false restarts from page 0, while true keeps the counter. A call with false
        // requests page 0, dispatches 2001 and leaves the counter at 1; a following call with true
        // requests page 1, dispatches 2002 and leaves it at 2.
        if(!isRefresh){
            this.pageNum = 0;
        }
        MyCourseListHelper

                helper = new MyCourseListHelper(
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);

                        // Code 10201 carries the course list; any other code is forwarded
                        // unchanged to listeners.
                        if (msg.what == 10201) {
                            MyCourstList result = (MyCourstList)msg.obj;

                            //得到返回结果之后，按页码分发课程列表
                            if (result != null && result.courseList != null && result.courseList.size()>= 0) {
                                if (pageNum == 0) {
                                    dispatchLocalEvent(2001, result.courseList);
                                } else {
                                    dispatchLocalEvent(2002, result.courseList);
                                }
                                pageNum++;
                            }
                        } else {
                            dispatchLocalEvent(msg.what, msg.obj);
                        }
                    }
                });

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("appId", 2);
        map.put("condition", 0);
        map.put("pageSize", 10);
        map.put("pageNum", pageNum);
        helper.setRequestParams(map);
        // A non-null context is cast to Activity, so callers must pass an Activity here.
        if (hostContext != null) {
            helper.setActivity((Activity) hostContext);
        }
        helper.request();
    }

}
