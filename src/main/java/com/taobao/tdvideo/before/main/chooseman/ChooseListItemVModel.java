/*
 * View model for one row of a lecturer picker list. bind copies an item's name, introduction and
 * chosen flag into observable fields for the layout and keeps the item. confirm records an
 * analytics event, returns the kept lecturer's id, name and course categories to the hosting
 * Activity as its result, then finishes it.
 */
package com.taobao.tdvideo.before.main.chooseman;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.taobao.tdvideo.before.main.chooseman.model.MyLecturersItem;
import com.taobao.tdvideo.core.analysis.AnalysisManage;

public class ChooseListItemVModel extends BaseViewModel {
    private Context context;
    public ChooseListItemVModel(Context context, ILocalEventService eventService) {
        super(context, eventService);
        this.context = context;
    }

    private MyLecturersItem lecturer;
    public ObservableField<String> name = new ObservableField<>();
    public ObservableField<String> introduction = new ObservableField<>();
    public ObservableBoolean chosen = new ObservableBoolean();

    /**
     * position and listSize are not read; item must be non-null, and bind must run before confirm
     * or lecturer is null there.
     */
    public void bind(MyLecturersItem item, int position, int listSize){

        lecturer = item;

        name.set(item.name);
        introduction.set(item.introduction);
        chosen.set(item.isChoose);
    }

    public void confirm(View v){
        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.ZHAO_SHUI_WEN_XUAN_ZHONG_DA_ZHU);

        // The context given to the constructor must be an Activity, because the result is set and
        // the screen closed through a cast.
        Intent ret = new Intent();
        ret.putExtra("lectureId", lecturer.id);
        ret.putExtra("lectureName", lecturer.name);
        ret.putExtra("lectureType", lecturer.courseCategories);
        ((Activity) context).setResult(520, ret);
        ((Activity) context).finish();
    }
}
