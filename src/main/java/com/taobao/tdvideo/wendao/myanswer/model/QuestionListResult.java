package com.taobao.tdvideo.wendao.myanswer.model;

import com.taobao.tdvideo.core.model.DataModel;
import com.taobao.tdvideo.wendao.model.QuestionModel;

import java.util.List;

/**
 * One page of the user's question list, as the list request returns it.
 */
public class QuestionListResult extends DataModel {
    private List<QuestionModel> questionList;

    public List<QuestionModel> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionModel> questionList) {
        this.questionList = questionList;
    }
}
