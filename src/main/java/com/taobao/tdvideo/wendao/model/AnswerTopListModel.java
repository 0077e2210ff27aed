/*
 * Holds two lists of AnswerModel entries, one under answer and one under attention, each set and
 * read whole; the getters return the stored list itself, or null if it was never set.
 */
package com.taobao.tdvideo.wendao.model;

import com.taobao.tdvideo.core.model.DataModel;

import java.util.List;

public class AnswerTopListModel extends DataModel{
    private List<AnswerModel> answer;
    private List<AnswerModel> attention;

    public void setAnswer(List<AnswerModel> answer) {
        this.answer = answer;
    }

    public void setAttention(List<AnswerModel> attention) {
        this.attention = attention;
    }

    public List<AnswerModel> getAnswer() {
        return answer;
    }

    public List<AnswerModel> getAttention() {
        return attention;
    }
}
