/*
 * Carries one id string, set by the constructor, as a DataModel.
 */
package com.taobao.tdvideo.wendao.model;

import com.taobao.tdvideo.core.model.DataModel;

public class DownShelfEventModel extends DataModel{
    public DownShelfEventModel(String id){
        this.id = id;
    }
    public String id;
}
