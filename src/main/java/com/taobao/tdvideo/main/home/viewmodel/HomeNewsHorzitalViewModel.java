/*
 * Gathers home news items into the public list: every bindData call appends the given item, so
 * binding the same item again stores it twice and a null item is stored as null. Nothing in this
 * class removes entries.
 */
package com.taobao.tdvideo.main.home.viewmodel;

import android.content.Context;
import android.databinding.ObservableField;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.taobao.tdvideo.main.home.model.HomeNewsToPlayList;

import java.util.ArrayList;
import java.util.List;

public class HomeNewsHorzitalViewModel extends BaseViewModel {


    public ObservableField<String> titleOF = new ObservableField<>();


    public List<HomeNewsToPlayList> list=new ArrayList<HomeNewsToPlayList>();
    public HomeNewsHorzitalViewModel(Context context, ILocalEventService eventService) {
        super(context, eventService);
    }

    public void bindData(HomeNewsToPlayList mData, int position, int itemCounts) {
        ObservableField<List<HomeNewsToPlayList>> td_news_first_list = new ObservableField<>();
        list.add(mData);

    }


}
