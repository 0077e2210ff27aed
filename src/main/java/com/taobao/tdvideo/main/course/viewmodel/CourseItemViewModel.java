/*
 * Holds the text shown in one course row as observable fields that the row layout binds to.
 * bindData copies an item into them, choosing which price to show and whether the free flag is
 * set. It keeps the item so that a click can open that course's detail page through the resource
 * locator and log an analytics event.
 */
package com.taobao.tdvideo.main.course.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.utils.Analytics;
import com.taobao.tdvideo.main.course.model.CourseListViewItem;

public class CourseItemViewModel extends BaseViewModel {
    /**
     * Receives coursePic as stored, without the https: prefix the holder adds for the image.
     */
    public ObservableField<String> converUrlOF = new ObservableField<>();
    public ObservableField<String> titleOF = new ObservableField<>();
    public ObservableField<String> priceOF = new ObservableField<>();
    public ObservableField<Boolean> freeCourseOF = new ObservableField<>();
    public ObservableField<String> sellerNickOF = new ObservableField<>();
    public ObservableField<String> shopNameOF = new ObservableField<>();
    public ObservableField<String> sectionCountOF = new ObservableField<>();

    private CourseListViewItem mData;

    public CourseItemViewModel(Context context, ILocalEventService parent) {
        super(context, parent);
    }

    /**
     * 填充
     *
     * @param data 数据
     * @param position 位置
     * @param totalCount 总数
     */
    public void bindData(CourseListViewItem data, int position, int totalCount) {
        // The holder reuses one view model, so a click always acts on the item bound last.
        mData = data;
        converUrlOF.set(data.courseInfo.coursePic);
        titleOF.set(data.courseInfo.title);
        // An empty or "0" price falls back to orginalPrice: price "0" with orginalPrice "99" shows
        // "99", and both empty or "0" show "0".
        if (!TextUtils.isEmpty(data.courseInfo.price) && !TextUtils.equals("0", data.courseInfo.price)) {
            priceOF.set(data.courseInfo.price);
        } else if (!TextUtils.isEmpty(data.courseInfo.orginalPrice) && !TextUtils.equals("0", data.courseInfo.orginalPrice)) {
            priceOF.set(data.courseInfo.orginalPrice);
        } else {
            priceOF.set("0");
        }
        // Only the exact text "true" sets the flag; "True" or "1" leave it false.
        if (TextUtils.isEmpty(data.courseInfo.freeCourse)) {
            freeCourseOF.set(false);
        } else if (TextUtils.equals("true", data.courseInfo.freeCourse)) {
            freeCourseOF.set(true);
        } else {
            freeCourseOF.set(false);
        }
        sellerNickOF.set(data.courseInfo.sellerNick);
        shopNameOF.set(data.courseInfo.shopName);
        // A sectionCount of "12" shows as "12课时".
        sectionCountOF.set(data.courseStatisticsInfo.sectionCount + "课时");
    }

    /**
     * 跳转课程详情
     */
    public void onClickGotoDetail(View v) {
        // Before the first bindData, clicks do nothing.
        if (mData != null && mData.courseInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("showLeft", true);
            bundle.putString("title", context.getString(R.string.course_detail));
            // courseId is appended as is, and this whole URL becomes the param1 value of the
            // tdvideo scheme URL handed to the locator.
            String requestTaoBaoUrl = "https://h5.m.taobao.com/app/daxue/www/detail.htm?courseId=" + mData.courseInfo.courseId;
            String url = "tdvideo://page.td/page/openHybrid?param1=" + requestTaoBaoUrl;
            IResourceLocator locator = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
            LocateResult result = locator.locateResource(url, false, null);
            // If the locator finds no target, nothing opens, but the analytics event is still
            // logged.
            if (result.success) {
                Intent intent = result.intent;
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
            // 课程打点
            Analytics.event("课程页面");
        }
    }
}
