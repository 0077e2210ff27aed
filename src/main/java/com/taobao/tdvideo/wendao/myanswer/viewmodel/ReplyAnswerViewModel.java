/*
 * Backs one data-bound row of an answer list. bindData copies a QuestionModel into observable
 * fields that the layout reads, and onAnswerClick records an analytics event, opens the question
 * detail screen and marks the question read. listType picks both the title format and the tracked
 * event, so setListType has to be called before bindData for the title to match the list. The
 * click handler opens the question held from the most recent bindData.
 */
package com.taobao.tdvideo.wendao.myanswer.viewmodel;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.external.utils.DateUtils;
import com.taobao.tdvideo.wendao.model.QuestionModel;
import com.taobao.tdvideo.wendao.myanswer.QuestionHelper;
import com.taobao.tdvideo.wendao.question.QuestionDetailActivity;

public class ReplyAnswerViewModel {

    public ObservableField<String> content = new ObservableField<>();
    public ObservableField<String> title = new ObservableField<>();
    public ObservableBoolean unread = new ObservableBoolean();
    public ObservableBoolean lecturerTop = new ObservableBoolean();

    private Context context;
    private int listType;
    QuestionModel question;

    public ReplyAnswerViewModel(Context context) {
        this.context = context;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void bindData(QuestionModel question, int position, int count) {
        this.question = question;
        // Seconds elapsed since the question time, which is parsed with the pattern yyyy-MM-dd
        // HH:mm. For example, a question posted 90 minutes ago gives 5400. Only the listType 0
        // title uses this value.
        long diffSec = (System.currentTimeMillis()
                - DateUtils.parseDateToMillis(question.getQuestionTime(), "yyyy-MM-dd HH:mm")) / 1000;
        content.set(question.getContent());
        if (question.getIsQuestionRead() == 0) {
            unread.set(true);
        } else {
            unread.set(false);
        }
        // For any listType other than 0 or 1, title and lecturerTop keep whatever values they
        // already hold.
        if (listType == 0) {
            title.set(
                    String.format("%s 邀请您回答问题 · %s", question.getQuestionName(), QuestionHelper.formatElapsedTime(diffSec)));
        } else if (listType == 1) {
            lecturerTop.set(question.getLecturerTop());
            title.set(question.getQuestionName() + "的提问已回答 · " + question.getBrowseCnt() + "阅读");
        }
    }

    public void onAnswerClick(View view) {
        if (listType == 0) {
            AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.MINE_WEI_HUI_DA_XIANG_QING);
        } else {
            AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.MINE_YI_HUI_DA_XIANG_QING);
        }
        QuestionDetailActivity.start(context, question.getId());
        // The local flag and the model are cleared together, so rebinding the same QuestionModel
        // does not show it as unread again.
        if (unread.get()) {
            unread.set(false);
            question.setIsQuestionRead(1);
        }
    }
}
