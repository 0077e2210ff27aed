/*
 * Backs a special class page: it holds the page title and a group id, sets tribeVisible once an id
 * arrives, records a click in openIm and finishes the host Activity in close.
 */
package com.taobao.tdvideo.before.myclass.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.taobao.tdvideo.core.external.utils.Analytics;

public class SpecialClassViewModel extends BaseViewModel {

    private Context hostContext;
    private final Activity activity;

    public ObservableBoolean tribeVisible = new ObservableBoolean();
    public ObservableField<String> title = new ObservableField<>();
    private String tribeId;

    public SpecialClassViewModel(Context host, ILocalEventService eventService) {
        super(host, eventService);
        hostContext = host;
        activity = (Activity) hostContext;
    }

    public void openIm(View view) {
        Analytics.trackControlClick("page_me", "button-im");
    }

    public void close(View view) {
        activity.finish();
    }

    public void setTitle(String t) {
        title.set(t);
    }

    public void setTribeId(String id) {
        // An id of "0" is stored as empty, yet tribeVisible becomes true in both cases; the id
        // must be non-null.
        if (id.equals("0")) {
            tribeId = "";
        } else {
            tribeId = id;
        }
        tribeVisible.set(true);
    }

}
