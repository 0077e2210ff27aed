/*
 * Backs one course card on the home list: bindData copies a course item's picture, title, live
 * times and live flag into observable fields for the layout, and keeps the item so a click can
 * open that course's detail page. The click handler builds a hybrid-page URI around a web detail
 * address carrying the course id. It asks the resource locator service to turn that URI into an
 * Intent, then starts it with extras for the page title and left button.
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

public class HomeCourseToPlayViewModel extends BaseViewModel {

    public HomeCourseToPlayViewModel(Context context, ILocalEventService parent) {
        super(context, parent);
    }

    public ObservableField<String> coursePicOF = new ObservableField<>();
    public ObservableField<String> titleOF = new ObservableField<>();
    public ObservableField<String> currentOrNextLiveStartTimeOF = new ObservableField<>();
    public ObservableField<String> currentOrNextLiveEndTimeOF = new ObservableField<>();


    public ObservableField<Boolean> isLive = new ObservableField<>();

    private HomeCourseListViewItem mData;

    /**
     * A null item leaves all five fields holding their earlier values. A non-null item must carry
     * non-null courseInfo and courseLiveInfo, since both are read without checks.
     */
    public void bindData(HomeCourseListViewItem mData, int position, int itemCounts) {
        this.mData = mData;
        if (mData != null) {
            coursePicOF.set(mData.courseInfo.coursePic);
            titleOF.set(mData.courseInfo.title);
            // Only the start time is formatted, as month, day, hour and minute; the end time on
            // the next line is shown exactly as stored.
            currentOrNextLiveStartTimeOF.set(DateUtils.format(mData.courseLiveInfo.currentOrNextLiveStartTime, "MM月dd日 HH:mm 播出"));
            currentOrNextLiveEndTimeOF.set(mData.courseLiveInfo.currentOrNextLiveEndTime);
            isLive.set(mData.isLive);
        }
    }

    /**
     * Does nothing until bindData has stored an item and a context exists.
     */
    public void onClickGotoDetail(View view) {
        if (context != null && mData != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("showLeft", true);
            bundle.putString("title", context.getString(R.string.course_detail));
            String mUrl = "https://h5.mall.example/app/daxue/www/detail.htm?courseId=" + mData.courseInfo.courseId + "";
            String uri = "tdvideo://page.td/page/openHybrid?param1=" + mUrl;
            IResourceLocator resourceLocator = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
            LocateResult result = resourceLocator.locateResource(uri, false, null);
            // When the locator reports failure, no page opens and the user sees nothing.
            if (result.success) {
                Intent intent = result.intent;
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
            // This is logged on every click that has a context and data, even when locating fails
            // and no page opens.
            Analytics.event("图文页面");
        }
    }

}
