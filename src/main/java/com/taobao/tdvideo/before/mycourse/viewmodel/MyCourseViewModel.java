/*
 * Backs one row of the course list through data binding and handles the row's two actions: opening
 * the course detail page and switching the course reminder. bindItem must run first, because the
 * other methods read the bound item and the remindOn value it fills. toggleReminder flips remindOn
 * at once and sends the change through setCourseWarn, whose Handler passes only codes other than
 * 10201 on to listeners as local events.
 */
package com.taobao.tdvideo.before.mycourse.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.helper.SetCourseWarnHelper;
import com.taobao.tdvideo.before.mycourse.model.MyCourseListViewItem;
import com.taobao.tdvideo.core.external.utils.Analytics;

import java.util.HashMap;
import java.util.Map;

public class MyCourseViewModel extends BaseViewModel {
    private MyCourseListViewItem courseItem;
    private Context hostContext;
    /**
     * Observable values read by the bound layout; bindItem refreshes each of them from the course
     * item.
     */
    public ObservableField<String> courseTitle = new ObservableField<>();
    public ObservableField<String> itemPicUrl = new ObservableField<>();
    public ObservableField<Boolean> smsRemindShown = new ObservableField<>();
    public ObservableField<Boolean> remindOn = new ObservableField<>();

    public MyCourseViewModel(Context hostContext, ILocalEventService eventService) {
        super(hostContext, eventService);
        this.hostContext = hostContext;
    }

    public void bindItem(MyCourseListViewItem courseItem, int index, int size) {
        this.courseItem = courseItem;
        courseTitle.set(courseItem.courseTitle);
        itemPicUrl.set(courseItem.itemPicUrl);
        smsRemindShown.set(courseItem.displaySmsRemind);
        remindOn.set(courseItem.sendMsg);
    }

    /**
     * 开启或者关闭课程提醒
     */
    public void setCourseWarn(final int close) {
        // The close flag goes to the server as given: toggleReminder sends 1 to turn the reminder
        // off and 0 to turn it on. courseItem must already be bound, or courseId cannot be read.
        SetCourseWarnHelper

                helper = new SetCourseWarnHelper(
                new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // Code 10201 is dropped here, so a successful request raises no event;
                        // other codes reach listeners with their payload.
                        if (msg.what != 10201) {
                            dispatchLocalEvent(msg.what, msg.obj);
                        }
                    }
                });

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("courseId", courseItem.courseId);
        map.put("close", close);
        helper.setRequestParams(map);
        // The context is checked with instanceof, so a context that is not an Activity just skips
        // setActivity.
        if (hostContext instanceof Activity) {
            helper.setActivity((Activity) hostContext);
        }
        helper.request();
    }

    public void openCourseDetail(View view) {
        // Uses the context kept by the base class; without one, no page can be started.
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putBoolean("showLeft", true);
        bundle.putString("courseTitle", context.getString(R.string.course_detail));
        String url = "https://h5.m.taobao.com/app/daxue/www/detail.htm?courseId=" + courseItem.courseId;
        // The web detail address for this course is wrapped as a parameter of an app hybrid-page
        // URI, which the resource locator service turns into an Intent.
        String tdUrl = "tdvideo://page.td/page/openHybrid?param1=" + url;
        IResourceLocator
                resourceLocator = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
        LocateResult result = resourceLocator.locateResource(tdUrl, false, null);
        // When locating fails, no page opens, but the click below is still tracked.
        if (result.success) {
            Intent intent = result.intent;
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

        Analytics.trackControlClick("page_course","button-kecheng");
    }



    /**
     * 切换课程提醒的开关
     *
     * @param view
     */
    public void toggleReminder(View view) {
        // The switch changes before any reply comes back, so remindOn shows the requested state
        // right away. get() is unboxed here, so remindOn must have been set by bindItem.
        if (this.remindOn.get()) {
            setCourseWarn(1);
            remindOn.set(false);
            Analytics.trackControlClick("page_course","button-quxiaotixing");
        } else {
            setCourseWarn(0);
            remindOn.set(true);
            Analytics.trackControlClick("page_course","button-tixing");
        }
    }

}
