package com.taobao.tdvideo.wendao.model;

import com.taobao.tdvideo.core.model.DataModel;

import java.util.List;

/**
 * One page of lecturers for a category (WENDAO_LECTURE_LIST).
 */
public class AnswerListModel extends DataModel {
    private List<AnswerModel> lecturers;

    public List<AnswerModel> getLecturers() {
        return lecturers;
    }

    public void setLecturers(List<AnswerModel> lecturers) {
        this.lecturers = lecturers;
    }

    /**
     * True when the page holds at least one lecturer.
     */
    public boolean hasResult() {
        return lecturers != null && !lecturers.isEmpty();
    }
}
