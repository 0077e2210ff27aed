/*
 * Turns a CourseQueryListViewItem from search results into display fields and opens the course's
 * detail page on tap. bindData stores the item for onClickGotoDetail and normalises price and free
 * flag into display values.
 */
package com.taobao.tdvideo.main.search;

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

public class CourseQueryItemViewModel extends BaseViewModel {

    private CourseQueryListViewItem mData;

    public ObservableField<String> converUrlOF = new ObservableField<>();
    public ObservableField<String> titleOF = new ObservableField<>();
    public ObservableField<String> priceOF = new ObservableField<>();
    public ObservableField<Boolean> freeCourseOF = new ObservableField<>();
    public ObservableField<String> sellerNickOF = new ObservableField<>();
    public ObservableField<String> shopNameOF = new ObservableField<>();
    public ObservableField<String> sectionCountOF = new ObservableField<>();

    public CourseQueryItemViewModel(Context context, ILocalEventService parentEventService) {
        super(context, parentEventService);
    }

    /**
     * data must be non-null, since its fields are read unguarded.
     */
    public void bindData(CourseQueryListViewItem data, int position, int totalCount) {
        mData = data;
        converUrlOF.set(data.coursePic);
        titleOF.set(data.title);
        //判断price和orginalPrice哪个有价格
        if(!TextUtils.isEmpty(data.price) && !TextUtils.equals("0", data.price)) {
            priceOF.set(data.price);
        } else if(!TextUtils.isEmpty(data.orginalPrice) && !TextUtils.equals("0", data.orginalPrice)) {
            priceOF.set(data.orginalPrice);
        } else {
            priceOF.set("0");
        }

        // Only the exact string "true" marks the course free. Null, empty, "TRUE" or "1" all give
        // false.
        if(TextUtils.isEmpty(data.freeCourse)) {
            freeCourseOF.set(false);
        } else {
            if(TextUtils.equals("true", data.freeCourse)) {
                freeCourseOF.set(true);
            } else {
                freeCourseOF.set(false);
            }
        }

        sellerNickOF.set(data.sellerNick);
        shopNameOF.set(data.shopName);
        // Appends the lesson unit, so sectionCount "12" displays as "12课时".
        sectionCountOF.set(data.sectionCount + "课时");
    }

    /**
     * Does nothing until bindData has run. Builds the same hybrid detail address as the home card,
     * keyed by mData.courseId.
     */
    public void onClickGotoDetail(View view) {
        if(mData != null) {
            Bundle extras = new Bundle();
            extras.putBoolean("showLeft", true);
            extras.putString("title", context.getString(R.string.course_detail));

            String url = "https://h5.m.taobao.com/app/daxue/www/detail.htm?courseId=" + mData.courseId;
            String resourceUrl = "tdvideo" + "://page.td/page/" + "openHybrid?param1=" + url;
            //1.通过IResourceLocator进行资源识别
            IResourceLocator locatorService = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
            LocateResult locate = locatorService.locateResource(resourceUrl, false, null);
            if (locate.success) {
                Intent intent = locate.intent;
                intent.putExtras(extras);
                context.startActivity(intent);
            }
            // Logged on every tap after binding, whether or not the locator resolved the page.
            Analytics.event("课程页面");
        }
    }

}
