/*
 * Backs one home-screen course card: bindData copies a HomeCourseListViewItem into observable
 * fields for the layout, and onClickGotoDetail opens that course's detail page. The click handler
 * relies on bindData having stored mData first, so a card that was never bound ignores taps.
 */
package com.taobao.tdvideo.main.home.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.utils.Analytics;
import com.taobao.tdvideo.core.utils.DateUtils;
import com.taobao.tdvideo.main.home.model.HomeCourseListViewItem;

public class HomeCourseViewModel extends BaseViewModel {

    /**
     * Kept so the click handler can read the course id of whichever item was bound last.
     */
    private HomeCourseListViewItem mData;

    public ObservableField<String> coursePicOF = new ObservableField<>();
    public ObservableField<String> titleOF = new ObservableField<>();
    public ObservableField<String> currentOrNextLiveStartTimeOF = new ObservableField<>();
    public ObservableField<String> currentOrNextLiveEndTimeOF = new ObservableField<>();
    public ObservableField<Boolean> isLive = new ObservableField<>();

    public HomeCourseViewModel(Context context, ILocalEventService parentEventService) {
        super(context, parentEventService);
    }

    /**
     * A null item leaves every field showing the previous values. A non-null item must carry
     * non-null courseInfo and courseLiveInfo, because both are dereferenced.
     */
    public void bindData(HomeCourseListViewItem data, int position, int totalCount) {
        mData = data;
        if(data != null) {
            coursePicOF.set(data.courseInfo.coursePic);
            titleOF.set(data.courseInfo.title);
            // Only the start time is formatted, as month-day and 24-hour time such as "03-18
            // 19:30". The end time below is passed through exactly as received.
            currentOrNextLiveStartTimeOF.set(DateUtils.format(data.courseLiveInfo.currentOrNextLiveStartTime, "MM-dd HH:mm"));
            currentOrNextLiveEndTimeOF.set(data.courseLiveInfo.currentOrNextLiveEndTime);
            isLive.set(data.isLive);
        }
    }

    public void onClickGotoDetail(View view) {
        if(context != null && mData != null) {
            Bundle extras = new Bundle();
            extras.putBoolean("showLeft", true);
            extras.putString("title", context.getString(R.string.course_detail));

            // The course id is appended to the detail URL, which is wrapped as the param1 of an
            // openHybrid page address.
            String url = "https://h5.m.taobao.com/app/daxue/www/detail.htm?courseId=" + mData.courseInfo.courseId;
            String resourceUrl = "tdvideo" + "://page.td/page/" + "openHybrid?param1=" + url;
            //1.通过IResourceLocator进行资源识别
            IResourceLocator locatorService = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
            LocateResult locate = locatorService.locateResource(resourceUrl, false, null);
            // If the locator cannot resolve the address, no page opens and the tap only records
            // analytics.
            if (locate.success) {
                Intent intent = locate.intent;
                intent.putExtras(extras);
                context.startActivity(intent);
            }

            // This analytics event fires whenever context and data are set, whether or not the page was
            // opened.
            Analytics.event("图文页面");
        }
    }

}
