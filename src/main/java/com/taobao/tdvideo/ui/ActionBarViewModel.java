package com.taobao.tdvideo.ui;

import android.databinding.ObservableField;
import android.view.View;

/**
 * Bound into actionbar_default by ActionbarDefaultBinding: the title, whether the back control
 * shows, and the handler its clicks go to.
 */
public class ActionBarViewModel {

    public ObservableField<String> title = new ObservableField<>();

    public boolean showLeftTitle;

    public ActionBarEventHandler actionBarEventHandler;

    public void setEventHandler(ActionBarEventHandler eventHandler) {
        this.actionBarEventHandler = eventHandler;
    }

    public interface ActionBarEventHandler {

        void onClickLeftBack(View view);

        void onClickRightSubTitle(View view);
    }
}
