/*
 * Response wrapper whose model field holds a single LiveDetailModel, which is null until set.
 */
package com.taobao.tdvideo.video.api;

import com.taobao.tdvideo.core.model.DataModel;

public class LiveDetailResult extends DataModel {
    private LiveDetailModel model;

    public LiveDetailModel getModel() {
        return model;
    }

    public void setModel(LiveDetailModel model) {
        this.model = model;
    }
}
