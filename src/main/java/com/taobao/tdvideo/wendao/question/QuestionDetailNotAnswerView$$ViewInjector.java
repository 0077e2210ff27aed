/*
 * Wires the six widget fields of QuestionDetailNotAnswerView to views looked up by id in a source
 * object, and clears them again. inject fills each field through the Finder, casting to the
 * field's declared widget type, while reset nulls the same six fields so the target keeps no view
 * references once unbound.
 */
package com.taobao.tdvideo.wendao.question;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.tdvideo.R;

public class QuestionDetailNotAnswerView$$ViewInjector implements ButterKnife.Injector<com.taobao.tdvideo.wendao.question.QuestionDetailNotAnswerView> {
    @Override
    public void inject(ButterKnife.Finder finder, final com.taobao.tdvideo.wendao.question.QuestionDetailNotAnswerView target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.answer_reply_btn, "field 'answerReplyBtn'");
        target.answerReplyBtn = (TextView) view;
        view = finder.findRequiredView(source, R.id.answer_reply, "field 'answerReply'");
        target.answerReply = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.answer_header, "field 'answerHeader'");
        target.answerHeader = (AnyImageView) view;
        view = finder.findRequiredView(source, R.id.not_answer_reply, "field 'notAnswerReply'");
        target.notAnswerReply = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.not_answer_replay_image_tip, "field 'notAnswerReplayImageTip'");
        target.notAnswerReplayImageTip = (ImageView) view;
        view = finder.findRequiredView(source, R.id.not_answer_replay_tv_tip, "field 'notAnswerReplayTvTip'");
        target.notAnswerReplayTvTip = (TextView) view;
    }

    @Override
    public void reset(com.taobao.tdvideo.wendao.question.QuestionDetailNotAnswerView target) {
        target.answerReplyBtn = null;
        target.answerReply = null;
        target.answerHeader = null;
        target.notAnswerReply = null;
        target.notAnswerReplayImageTip = null;
        target.notAnswerReplayTvTip = null;
    }
}
