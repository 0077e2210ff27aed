/*
 * Turns one question model into observable status, time, content and unread-answer fields for data
 * binding, and opens that question's detail screen on click. bindQuestion must run before
 * openDetail, because openDetail reads the question it stored. Opening an unread answered question
 * clears the flag both on the observable field and on the shared model.
 */
package com.taobao.tdvideo.wendao.myquestion.viewmodel;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.external.utils.DateUtils;
import com.taobao.tdvideo.wendao.model.QuestionModel;
import com.taobao.tdvideo.wendao.question.QuestionDetailActivity;

public class ReplyQuestionViewModel extends BaseViewModel {
    public ObservableField<String> statusText = new ObservableField<>();//状态
    public ObservableField<String> timeText = new ObservableField<>();//时间
    public ObservableField<String> content = new ObservableField<>();//内容
    public ObservableBoolean unread = new ObservableBoolean();//回答未读
    private Context context;
    private QuestionModel question;

    public ReplyQuestionViewModel(Context context, ILocalEventService localEventService) {
        super(context, localEventService);
        this.context = context;
    }

    public void bindQuestion(QuestionModel question, int position, int count) {
        this.question = question;
        // Any status other than 1 takes the unanswered branch, including codes not handled here.
        if (question.getStatus() == 1) {//已回复
            statusText.set("已被" + question.getLecturerName() + "回答");
            timeText.set("回答于" + DateUtils.formatMillis(question.getAnswerTime(), "yyyy.MM.d"));
            // Only isAnswerRead equal to 0 counts as unread; any other value is treated as read.
            unread.set(question.getIsAnswerRead() == 0);
        } else {//未回复
            if (TextUtils.isEmpty(question.getLecturerName())) {
                statusText.set("等待讲师回答");
            } else {
                statusText.set("等待" + question.getLecturerName() + "回答");
            }
            // The question time arrives as text in yyyy-MM-dd HH:mm form and is parsed to millis
            // before reformatting, while the answer time above is already in millis; the pattern d
            // prints a single-digit day without padding.
            timeText.set("提问于" + DateUtils.formatMillis(
                    DateUtils.parseDateToMillis(question.getQuestionTime(), "yyyy-MM-dd HH:mm"), "yyyy.MM.d"));
            unread.set(false);
        }

        this.content.set(question.getContent());
    }


    /**
     * Logs the tap, opens the detail screen for the stored question's id, then clears the unread
     * state.
     */
    public void openDetail(View view) {
        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.MINE_REPLIED_QUESTION_DETAIL);
        QuestionDetailActivity.start(context, question.getId());
        // Setting isAnswerRead to 1 on the model means a later bindQuestion with the same object
        // computes unread as false.
        if (unread.get()) {
            unread.set(false);
            question.setIsAnswerRead(1);
        }
    }
}
