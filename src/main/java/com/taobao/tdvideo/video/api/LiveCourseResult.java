/*
 * Wraps a response whose model field is a list of ClassModel entries; the list stays null until a
 * setter or the deserializer fills it.
 */
package com.taobao.tdvideo.video.api;

import com.taobao.tdvideo.core.model.DataModel;
import com.taobao.tdvideo.video.model.ClassModel;

import java.util.List;

public class LiveCourseResult extends DataModel {
    private List<ClassModel> model;

    public List<ClassModel> getModel() {
        return model;
    }

    public void setModel(List<ClassModel> model) {
        this.model = model;
    }
}
