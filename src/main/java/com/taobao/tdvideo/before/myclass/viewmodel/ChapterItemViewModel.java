/*
 * Turns one chapter of a class outline into observable fields for a chapter row: a numbered title,
 * finished and total section counts, a status line and an expanded flag. bindChapter fills all of
 * these from the chapter's sections and resets the flag to true, which toggleExpanded then flips.
 * The status is computed against the clock at bind time.
 */
package com.taobao.tdvideo.before.myclass.viewmodel;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.view.View;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.taobao.tdvideo.before.myclass.model.ClassDetailModel;
import com.taobao.tdvideo.core.external.utils.DateUtils;

import java.util.List;

public class ChapterItemViewModel extends BaseViewModel {

    private Context hostContext;

    public ObservableField<String> title = new ObservableField<>();//章节标题
    public ObservableField<String> status = new ObservableField<>();//章节建议完成状态提示
    public ObservableBoolean finished = new ObservableBoolean();
    public ObservableBoolean expanded = new ObservableBoolean();//章节是否展开
    public ObservableInt completedCount = new ObservableInt();//章节内课程完成数量
    public ObservableInt sectionCount = new ObservableInt();//章节内课程总数

    private List<ClassDetailModel.OutlineVOBean.ChaptersBean.SectionsBean> sections;
    private String startDate;
    private String endDate;
    private int completedSections;

    private ClassDetailModel.OutlineVOBean.ChaptersBean chapter;

    public ChapterItemViewModel(Context host, ILocalEventService eventService) {
        super(host, eventService);
        hostContext = host;
    }

    public void bindChapter(ClassDetailModel.OutlineVOBean.ChaptersBean chapterInfo, int position, int count) {
        chapter = chapterInfo;
        expanded.set(true);

        sections = chapter.getSections();
        // The start date always comes from the first resource of the first section, so the chapter
        // needs at least one section whose resource list is non-empty.
        String startDateText = sections.get(0).getResources().get(0).getStartTime();
        String endDateText;
        boolean chapterFinished;

        if (sections.size() > 1) {
            ClassDetailModel.OutlineVOBean.ChaptersBean.SectionsBean lastSection = sections.get(sections.size() - 1);
            List<ClassDetailModel.OutlineVOBean.ChaptersBean.SectionsBean.ResourcesBean> resources = lastSection.getResources();
            // With several sections, the end date is the last section's first resource end time,
            // or an empty string when that section has no resources.
            endDateText = resources.size() > 0 ? resources.get(0).getEndTime() : "";
            int finishedInChapter = 0;
            for (ClassDetailModel.OutlineVOBean.ChaptersBean.SectionsBean s : sections) {
                if (s.isFinished()) {
                    finishedInChapter += 1;
                }
            }
            // The chapter counts as finished only when every section is finished; for 3 sections
            // with 2 finished, the count check fails and the result is false.
            chapterFinished = sections.size() == finishedInChapter ? lastSection.isFinished() : false;
        } else {
            ClassDetailModel.OutlineVOBean.ChaptersBean.SectionsBean singleSection = sections.get(0);
            endDateText = singleSection.getResources().get(0).getEndTime();
            chapterFinished = sections.get(0).isFinished();
        }

        startDate = DateUtils.formatDateString(startDateText, "MM月dd日");
        endDate = DateUtils.formatDateString(endDateText, "MM月dd日");

        // The end text is parsed as year-month-day hour:minute. Once that moment has passed, the
        // status reads finished or unfinished; before it, the status shows the month/day range.
        long endTimeMillis = DateUtils.parseDateToMillis(endDateText, "yyyy-MM-dd HH:mm");
        if (System.currentTimeMillis() > endTimeMillis) {
            if (chapterFinished) {
                status.set("已完成");
            } else {
                status.set("未完成");
            }
        } else {
            status.set("建议完成日期：" + startDate + "-" + endDate);
        }

        // position is zero-based: position 11 gives the digits "12", rendered as one-ten-two.
        title.set("第" + toChineseNumber(String.valueOf(position + 1)) + "章 " + chapterInfo.getTitle());
        sectionCount.set(sections.size());
        completedSections = 0;
        for (ClassDetailModel.OutlineVOBean.ChaptersBean.SectionsBean s : sections) {
            if (s.isFinished()) {
                completedSections += 1;
            }
        }
        completedCount.set(completedSections);
    }

    public void toggleExpanded(View view) {
        if (!expanded.get()) {
            expanded.set(true);
        } else {
            expanded.set(false);
        }
    }

    /**
     * Every non-zero digit except the last is followed by its place unit, taken from units at
     * index length minus 2 minus i. Trace for "10": this gives one plus ten, then a zero, and the
     * trailing-zero loop strips that zero.
     */
    private String toChineseNumber(String x) {
        String[] digits = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] units = {"十", "百", "千", "万", "十", "百", "千", "亿", "十", "百", "千"};
        int len = x.length();
        String str = "";
        for (int i = 0; i < len; i++) {
            int n = x.charAt(i) - 48;
            if (i != len - 1 && n != 0)
                str += digits[n] + units[len - 2 - i];
            else
                str += digits[n];
        }
        // 去掉末尾多余的零并合并连续的零
        while (str.length() > 1 && str.endsWith("零")) {
            str = str.substring(0, str.length() - 1);
        }
        str = str.replaceAll("零+", "零");
        return str;
    }

}
