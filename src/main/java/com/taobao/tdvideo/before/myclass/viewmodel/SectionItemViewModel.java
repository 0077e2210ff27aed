/*
 * Presents one chapter section as a list row and opens its player page on tap. bindSection reads
 * the section's first resource for everything it shows, sets the last-row, resources, finished and
 * live flags, and posts a progress event for finished sections. openSection reuses the stored
 * section and bound title; statusLabel supplies the hint shown on live rows.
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
import com.taobao.tdvideo.before.myclass.model.ProgressEventModel;
import com.taobao.tdvideo.core.external.utils.Analytics;
import com.taobao.tdvideo.core.external.utils.DateUtils;
import com.taobao.tdvideo.core.external.utils.SPHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SectionItemViewModel extends BaseViewModel {

    private Context hostContext;

    private String sectionLabel;

    public ObservableBoolean lastSection = new ObservableBoolean();//是否是最后一节
    public ObservableBoolean hasResources = new ObservableBoolean();//是否包含资源
    public ObservableField<String> sectionTitle = new ObservableField<>();//课程标题
    public ObservableField<String> durationText = new ObservableField<>();//一行描述
    public ObservableBoolean finished = new ObservableBoolean();//课程是否完成
    public ObservableBoolean live = new ObservableBoolean();//是直播还是视频

    private ClassDetailModel.OutlineVOBean.ChaptersBean.SectionsBean section;

    public SectionItemViewModel(Context host, ILocalEventService eventService) {
        super(host, eventService);
        hostContext = host;
    }

    public void bindSection(ClassDetailModel.OutlineVOBean.ChaptersBean.SectionsBean sectionInfo, int position, int count) {
        section = sectionInfo;
        // Position 4 of count 5 is the last row; position 3 is not.
        if (position == count - 1) {
            lastSection.set(true);
        } else {
            lastSection.set(false);
        }

        List<ClassDetailModel.OutlineVOBean.ChaptersBean.SectionsBean.ResourcesBean> resources = sectionInfo.getResources();
        // The first resource is read unconditionally, so the section needs at least one resource.
        // The time shown later is that resource's end time as hour:minute.
        String label = statusLabel(resources.get(0).getStatus(), resources.get(0));
        String resourceTitle = resources.get(0).getTitle();
        String startDateText = resources.get(0).getEndTime();
        String startTime = DateUtils.formatDateString(startDateText, "HH:mm");

        if (resources != null && resources.size() > 0) {
            hasResources.set(true);
        } else {
            hasResources.set(false);
        }
        if(sectionInfo.isFinished()) {
            finished.set(true);
            // A progress event is posted on the default EventBus each time a finished section is
            // bound, so rebinding the same row posts again.
            EventBus.getDefault().post(new ProgressEventModel(true));
        } else {
            finished.set(false);
        }

        // Only types 1 and 2 set the label, the live flag and the description. Any other type
        // leaves an empty label and keeps live and durationText from the previous bind.
        sectionLabel = "";
        if (resources.get(0).getType() == 1) {
            //视频
            sectionLabel = "[视频]";
            live.set(false);
            String duration = resources.get(0).getDuration();
            if (sectionInfo.isFinished()) {
                // A finished 45-minute video reads "45分钟 已学完"; an unfinished one reads just
                // "45分钟".
                durationText.set(duration + "分钟 已学完");
            } else {
                durationText.set(duration + "分钟");
            }
        } else if (resources.get(0).getType() == 2){
            //直播
            sectionLabel = "[直播]";
            live.set(true);
            // Live rows show the resource title, a dash, the time and the status hint, for example
            // "Intro - 19:30(直播未开始)" for status 5.
            durationText.set(resourceTitle + " - " + startTime + label);
        }
        String positionLabel = "第" + (position + 1) + "节：";
        // Position 2 of a video section yields "[视频]第3节：" followed by the section title.
        sectionTitle.set(sectionLabel + positionLabel + sectionInfo.getTitle());
    }

    public void openSection(View view) {
        Analytics.trackControlClick("page_me", "button-video");
        // The address prefix is the string stored under appLiveUrlPrefix through SPHelper; the
        // course, section and first resource ids are appended, and the result is nested in the
        // openHybrid route.
        String url = SPHelper.getDefaultString("appLiveUrlPrefix")
                + "?channel=2&live=true&courseId=" + section.getCourseId() + "&sectionId=" + section.getId() +
        "&resourceId=" + section.getResources().get(0).getResourceId();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showLeft", true);
        bundle.putString("title", sectionTitle.get());

        url = "tdvideo://page.td/page/openHybrid?param1=" + url;
        IResourceLocator locator = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
        LocateResult locate = locator.locateResource(url, false, null);
        if (locate.success) {
            Intent intent = locate.intent;
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }

    /**
     * Maps a status code to a bracketed hint; codes without a case return an empty string. Code 7
     * checks the resource's playback and gives the replay hint only when playback exists and
     * reports available.
     */
    private String statusLabel(int status, ClassDetailModel.OutlineVOBean.ChaptersBean.SectionsBean.ResourcesBean r) {
        String tips = "";
        switch (status) {
            case -1:
                tips = "(资源状态异常)";
                break;
            case 1:
                tips = "(需要登录)";
                break;
            case 2:
                tips = "(录播资源有可试看)";
                break;
            case 3:
                tips = "(录播资源有权限)";
                break;
            case 4:
                tips = "(没有权限)";
                break;
            case 5:
                tips = "(直播未开始)";
                break;
            case 6:
                tips = "(直播已经开始)";
                break;
            case 7:
                if (r.getPlayback() != null && r.getPlayback().isAvailable()) {
                    tips = "(观看回放)";
                } else {
                    tips = "(直播已结束)";
                }
                break;
            case 8:
                tips = "(老师助教登录)";
                break;
            case 9:
                tips = "(游客登录)";
                break;
        }
        return tips;
    }

}
