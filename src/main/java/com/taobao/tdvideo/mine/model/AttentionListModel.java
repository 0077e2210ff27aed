/*
 * Holds the lecturers that the followed-lecturer list request returns.
 */
package com.taobao.tdvideo.mine.model;

import com.taobao.tdvideo.core.model.DataModel;

import java.util.List;

/**
 * Response of the followed-lecturers list request.
 */
public class AttentionListModel extends DataModel {
    /**
     * Null when the response has no lecturers value, because nothing here replaces it with an
     * empty list.
     */
    private List<Attention> lecturers;

    public List<Attention> getLecturers() {
        return lecturers;
    }

    public void setLecturers(List<Attention> lecturers) {
        this.lecturers = lecturers;
    }
}
