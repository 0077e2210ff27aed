/*
 * Backs one row of the my-course list. bindData copies a course item into observable fields for
 * data binding, and the two click handlers open the course detail page or toggle this course's
 * reminder. The reminder toggle flips isWarn locally at once and sends the matching request
 * through SetCourseWarnHelper. Every reply except GET_MY_LIST_OK is forwarded as a local event
 * keyed by its status code. bindData must run before request or either click handler, because they
 * read courseId from mData.
 */
package com.taobao.tdvideo.mycourse.viewmodel;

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
import com.taobao.tdvideo.core.utils.Analytics;
import com.taobao.tdvideo.mycourse.model.MyCourseListViewItem;
import com.taobao.tdvideo.network.helper.NetResStatus;
import com.taobao.tdvideo.network.helper.SetCourseWarnHelper;

import java.util.HashMap;
import java.util.Map;

public class MyCourseViewModel extends BaseViewModel {
    public ObservableField<String> titleOF = new ObservableField<String>();
    public ObservableField<String> picUrlOF = new ObservableField<String>();
    /**
     * Taken from displaySmsRemind in bindData.
     */
    public ObservableField<Boolean> hasWarn = new ObservableField<Boolean>();
    /**
     * Current reminder state, taken from sendMsg. onClickSetWarn unboxes it with get(), so it must
     * hold a non-null Boolean by then.
     */
    public ObservableField<Boolean> isWarn = new ObservableField<Boolean>();

    /*
     * === 数据 ======================================================
     */
    private Context mContext;
    /**
     * The item last passed to bindData; only its courseId is used after binding.
     */
    private MyCourseListViewItem mData;

    public MyCourseViewModel(Context context, ILocalEventService mediator) {
        super(context, mediator);
        mContext = context;
    }

    /**
     * Only the item itself is read; its fields overwrite the observable fields, so a recycled row
     * shows the new item's values.
     */
    public void bindData(MyCourseListViewItem data, int position, int item_count) {
        this.mData = data;
        titleOF.set(data.courseTitle);
        picUrlOF.set(data.itemPicUrl);
        hasWarn.set(data.displaySmsRemind);
        isWarn.set(data.sendMsg);
    }

    /**
     * tag is sent as "close": onClickSetWarn passes 1 when turning the reminder off and 0 when
     * turning it on.
     */
    public void request(final int tag) {
        SetCourseWarnHelper helper = new SetCourseWarnHelper(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // GET_MY_LIST_OK is dropped here; any other status, including errors, is forwarded
                // as a local event with msg.obj.
                if (msg.what != NetResStatus.GET_MY_LIST_OK) {
                    dispatchLocalEvent(msg.what, msg.obj);
                }
            }
        });

        Map<String, Object> params = new HashMap<String, Object>();
        {
            params.put("courseId", mData.courseId);
            params.put("close", tag);
        }
        helper.setRequestParams(params);
        // Unlike the list view model, this checks the type first, so a non-Activity context simply
        // skips setActivity.
        if (mContext instanceof Activity) {
            helper.setActivity((Activity) mContext);
        }
        helper.sendRequest();
    }

    public void onClickGotoDetail(View view) {
        // Uses the inherited context field rather than mContext, and does nothing at all when it
        // is null.
        if (context != null) {
            Bundle bundle = new Bundle();
            bundle.putBoolean("showLeft", true);
            bundle.putString("courseTitle", context.getString(R.string.course_detail));
            // The course id is appended to the detail page address, which is then passed as param1
            // of an app-scheme URL for the resource locator to resolve.
            String url = "https://h5.m.taobao.com/app/daxue/www/detail.htm?courseId=" + mData.courseId;
            String urlStr = "tdvideo://page.td/page/openHybrid?param1=" + url;
            // The resource-locator service is looked up by name and asked to resolve the scheme
            // URL into an Intent. If resolution fails, no page opens but the analytics event below
            // is still recorded.
            IResourceLocator locator = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
            LocateResult locateResult = locator.locateResource(urlStr, false, null);
            if (locateResult.success) {
                Intent intent = locateResult.intent;
                // Carries showLeft=true and the localized detail title to the opened page.
                intent.putExtras(bundle);
                context.startActivity(intent);
            }
            Analytics.event("page_course", "button-kecheng");
        }

    }

    public void onClickSetWarn(View view) {
        // Example: when isWarn is true, request(1) is sent and isWarn becomes false at once,
        // without waiting for the reply. A failed reply does not revert it.
        if (isWarn.get()) {
            request(1);
            isWarn.set(false);
            Analytics.event("page_course", "button-quxiaotixing");
        } else {
            request(0);
            isWarn.set(true);
            Analytics.event("page_course", "button-tixing");
        }

    }
}
