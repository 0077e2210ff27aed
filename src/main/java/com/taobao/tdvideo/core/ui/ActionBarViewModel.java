/*
 * Data-binding model for a custom action bar: observable title and subtitle texts that the layout
 * shows, plus a handler that the layout calls for the back and subtitle clicks.
 */
package com.taobao.tdvideo.core.ui;

import android.databinding.ObservableField;
import android.view.View;

public class ActionBarViewModel {

    public ObservableField<String> titleText = new ObservableField<>();

    public ObservableField<String> subTitleText = new ObservableField<>();

    public boolean isEnabled;

    public ActionBarEventHandler eventHandler;

    public void setEventHandler(ActionBarEventHandler eventHandler) {
        this.eventHandler = eventHandler;
    }

    public interface ActionBarEventHandler {

        void onClickLeftBack(View view);

        void onClickRightSubTitle(View view);
    }
}
