package com.taobao.tdvideo.home.model;

import com.taobao.tdvideo.core.model.DataModel;

/**
 * App action config: whether shaking the phone opens a campaign, and what it opens.
 * shakeOpenType: 0 feature intro, 1 live, 2 question, 3 answerer profile, 4 h5 page;
 * shakeOpenValue is the id or url for that page.
 */
public class AppConfigModel extends DataModel {
    private boolean shakeOpen;
    private int shakeOpenType;
    private String shakeOpenValue;

    public boolean openShake() {
        return shakeOpen;
    }

    public boolean isShakeOpen() {
        return shakeOpen;
    }

    public void setShakeOpen(boolean shakeOpen) {
        this.shakeOpen = shakeOpen;
    }

    public int getShakeOpenType() {
        return shakeOpenType;
    }

    public void setShakeOpenType(int shakeOpenType) {
        this.shakeOpenType = shakeOpenType;
    }

    public String getShakeOpenValue() {
        return shakeOpenValue;
    }

    public void setShakeOpenValue(String shakeOpenValue) {
        this.shakeOpenValue = shakeOpenValue;
    }
}
