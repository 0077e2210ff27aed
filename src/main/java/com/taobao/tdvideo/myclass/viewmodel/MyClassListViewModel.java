/*
 * Exposes a class row's title, image URL and study time as observable fields for a data-bound row
 * layout. bindData keeps the row item and sets the title field, and the bound view redraws from
 * that field.
 */
package com.taobao.tdvideo.myclass.viewmodel;

import android.content.Context;
import android.databinding.ObservableField;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.taobao.tdvideo.myclass.model.MyClassListViewItem;

public class MyClassListViewModel extends BaseViewModel{

    /**
     * 班级名称
     */
    public ObservableField<String> classTitle = new ObservableField<String>();
    public ObservableField<String> imgUrl = new ObservableField<String>();
    public ObservableField<String> studyTime = new ObservableField<String>();
    private MyClassListViewItem mData;

    public MyClassListViewModel(Context context, ILocalEventService parent) {
        super(context, parent);
    }

    public void bindData(MyClassListViewItem data, int position, int totalCount) {
        // mData is replaced on every bind, because the holder that owns this view model is reused
        // across rows.
        mData = data;
        classTitle.set("班级名称");
    }
}
