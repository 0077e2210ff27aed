/*
 * Handles the question-detail response. On success it runs the base listener's success handling
 * and then passes the ReplyInfo to renderDetailView. On error it runs the base error handling and
 * shows the error message as a toast.
 */
package com.taobao.tdvideo.wendao.question;

import android.app.Activity;

import com.taobao.tdvideo.before.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.core.TDBaseActivity;
import com.taobao.tdvideo.core.http.ErrorCode;
import com.taobao.tdvideo.core.utils.ToastUtils;

class QuestionDetailActivity$1 extends TDBaseActivity.TipsAnyHttpListener<ReplyInfo> {

    final QuestionDetailActivity questionDetailActivity;

    QuestionDetailActivity$1(QuestionDetailActivity questionDetailActivity, Activity activity) {
        // TipsAnyHttpListener is an inner class of TDBaseActivity, so its constructor needs an
        // enclosing activity instance, given by this qualified super call.
        questionDetailActivity.super(activity);
        this.questionDetailActivity = questionDetailActivity;
    }

    @Override
    public void onSuccess(ReplyInfo obj) {
        this.onReplyInfoLoaded(obj);
    }

    public void onReplyInfoLoaded(ReplyInfo replyInfo) {
        super.onSuccess(replyInfo);
        questionDetailActivity.renderDetailView(replyInfo);
    }

    @Override
    public void onError(ErrorCode errorCode) {
        super.onError(errorCode);
        ToastUtils.showToast(questionDetailActivity, errorCode.getErrorMsg());
    }
}
