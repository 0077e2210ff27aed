package com.taobao.tdvideo.wendao.model;

import com.taobao.tdvideo.core.model.DataModel;

import java.util.List;

/**
 * One page of the home question feed (WENDAO_QUESTIONS_LIST). refreshTime is sent back with the
 * next page requests; refreshCnt is how many questions are new since the last refresh.
 */
public class QuestionsListModel extends DataModel {
    private List<QuestionModel> questionList;
    private String refreshTime;
    private String refreshCnt;

    public List<QuestionModel> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionModel> questionList) {
        this.questionList = questionList;
    }

    public String getRefreshTime() {
        return refreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        this.refreshTime = refreshTime;
    }

    public String getRefreshCnt() {
        return refreshCnt;
    }

    public void setRefreshCnt(String refreshCnt) {
        this.refreshCnt = refreshCnt;
    }
}
