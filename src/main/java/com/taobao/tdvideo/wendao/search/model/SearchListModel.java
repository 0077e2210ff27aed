/*
 * Holds the result rows of one search page; each QuestionListBean carries the question's id and
 * text plus its answer, which WenDaoSearchViewHolder reads for the row's title, summary and tap
 * target.
 */
package com.taobao.tdvideo.wendao.search.model;

import com.taobao.tdvideo.core.model.DataModel;

import java.util.List;

/**
 * One page of keyword search results (WENDA_SERACH_LIST).
 */
public class SearchListModel extends DataModel {
    /**
     * Null when the response has no list; the getter returns it as is.
     */
    private List<QuestionListBean> questionList;

    public List<QuestionListBean> getQuestionList() {
        return questionList;
    }

    public void setQuestionList(List<QuestionListBean> questionList) {
        this.questionList = questionList;
    }

    /**
     * One matching question with its answer. answerContent is rewritten into a display summary
     * before the row is shown.
     */
    public static class QuestionListBean extends DataModel {
        /**
         * Passed to QuestionDetailActivity.start when the row is tapped.
         */
        private String id;
        /**
         * Question text, shown as the row title.
         */
        private String content;
        private String answerContent;
        /**
         * Kept next to answerContent; the search row shows answerContent only.
         */
        private String answerContentRich;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getAnswerContent() {
            return answerContent;
        }

        public void setAnswerContent(String answerContent) {
            this.answerContent = answerContent;
        }

        public String getAnswerContentRich() {
            return answerContentRich;
        }

        public void setAnswerContentRich(String answerContentRich) {
            this.answerContentRich = answerContentRich;
        }
    }
}
