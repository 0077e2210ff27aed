package com.taobao.tdvideo.video.model;

import com.taobao.tdvideo.core.model.DataModel;

/**
 * An anchor or assistant of a live room, as listed in LiveDetailModel. alias and picUrl are the
 * room's own name and picture for the user and may be empty.
 */
public class TDLiveUser extends DataModel {
    private String tbUid;
    private String nick;
    private String alias;
    private String picUrl;
    private String intro;

    public String getTbUid() {
        return tbUid;
    }

    public void setTbUid(String tbUid) {
        this.tbUid = tbUid;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
