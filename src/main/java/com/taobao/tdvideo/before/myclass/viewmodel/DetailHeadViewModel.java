/*
 * Fills the header of a class detail page with the currently live section and opens its player
 * page on tap. bindLive decides visibility from the section's first resource and stores the
 * section. openLive reads that stored section, so it needs a prior bindLive with a live-type
 * resource.
 */
package com.taobao.tdvideo.before.myclass.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Bundle;
import android.view.View;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.taobao.tdvideo.before.myclass.model.ClassDetailModel;
import com.taobao.tdvideo.core.external.utils.Analytics;
import com.taobao.tdvideo.core.external.utils.DateUtils;

import java.util.List;

public class DetailHeadViewModel extends BaseViewModel {

    public ObservableBoolean liveVisible = new ObservableBoolean();
    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> label = new ObservableField<>();
    public ObservableField<String> liveInfo = new ObservableField<>();
    public ObservableField<String> liveTime = new ObservableField<>();

    private ClassDetailModel.CurLiveSectionBean curLiveSection;

    public DetailHeadViewModel(Context host, ILocalEventService eventService) {
        super(host, eventService);
    }

    /**
     * Only a first resource of type 2 shows the block. It then sets the section title, a fixed
     * live-class label, the resource title and the resource's start time as hour:minute. An empty
     * or null resource list changes nothing, so earlier values stay.
     */
    public void bindLive(ClassDetailModel.CurLiveSectionBean live, int position, int count) {
        List<ClassDetailModel.CurLiveSectionBean.ResourcesBeanX> resources = live.getResources();
        if (resources != null && resources.size() > 0) {
            if (resources.get(0).getType() != 2) {
                liveVisible.set(false);
            } else {
                liveVisible.set(true);
                if (live != null) {
                    curLiveSection = live;
                    title.set(live.getTitle());
                    label.set("直播班");
                    String resourceTitle = live.getResources().get(0).getTitle();
                    liveInfo.set(resourceTitle);
                    String startDateText = live.getResources().get(0).getStartTime();
                    String startTime = DateUtils.formatDateString(startDateText, "HH:mm");
                    liveTime.set(startTime);
                }
            }
        }
    }

    /**
     * Builds a play page address from the course, section and resource ids, nests it as param1 of
     * the app's openHybrid route, and lets the resource locator turn that into an Intent. The
     * Intent gets showLeft and the header title as extras and starts only when locating succeeds;
     * the click is tracked either way.
     */
    public void openLive(View view) {
        String url = "http://h5.example/app/xue/www/play/index.html?channel=2&live=true" +
        "&courseId=" + curLiveSection.getCourseId() + "&sectionId=" + curLiveSection.getId() +
        "&resourceId=" + curLiveSection.getResources().get(0).getResourceId();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showLeft", true);
        bundle.putString("title", title.get());

        url = "tdvideo://page.td/page/openHybrid?param1=" + url;
        IResourceLocator locator = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
        LocateResult locate = locator.locateResource(url, false, null);
        if (locate.success) {
            Intent intent = locate.intent;
            intent.putExtras(bundle);
            context.startActivity(intent);
        }

        Analytics.trackControlClick("page_me", "button-live");
    }

}
