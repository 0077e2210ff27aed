/*
 * View model that only holds one observable flag, toolbarVisible, for data binding. It starts
 * false and is never set here, so only callers change it.
 */
package com.taobao.tdvideo.before.main.reply.viewmodel;

import android.content.Context;
import android.databinding.ObservableBoolean;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;

public class ReplayToolBarViewModel extends BaseViewModel {

    public ObservableBoolean toolbarVisible = new ObservableBoolean();

    public ReplayToolBarViewModel(Context context, ILocalEventService localEventService) {
        super(context, localEventService);
    }


}
