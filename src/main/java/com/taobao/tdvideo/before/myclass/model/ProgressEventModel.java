/*
 * Data model carrying one flag, isAdd, which is fixed at construction and read through isAdd().
 */
package com.taobao.tdvideo.before.myclass.model;

import com.taobao.tdvideo.core.model.DataModel;

public class ProgressEventModel extends DataModel {
    public ProgressEventModel(boolean isAdd) {
        this.isAdd = isAdd;
    }

    private boolean isAdd;

    public boolean isAdd() {
        return isAdd;
    }
}
