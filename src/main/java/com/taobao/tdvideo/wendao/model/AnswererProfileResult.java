package com.taobao.tdvideo.wendao.model;

import com.taobao.tdvideo.core.model.DataModel;

import java.util.List;

/**
 * Answerer profile page (USER_PROFILE): the lecturer and one page of the questions answered.
 */
public class AnswererProfileResult extends DataModel {
    private AnswerModel lecturer;
    private List<QuestionModel> questionList;

    public AnswerModel getLecturer() {
        return lecturer;
    }

    public void setLecturer(AnswerModel lecturer) {
        this.lecturer = lecturer;
    }

    public List<QuestionModel> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionModel> questionList) {
        this.questionList = questionList;
    }
}
