/*
 * List item view for a reply in the multi-type adapter. It inflates the question detail answer
 * layout and hands each ReplyInfo to the QuestionDetailNotAnswerView inside it. The flag given at
 * construction goes along with every bind, so one instance shows or hides the answer action the
 * same way at all positions.
 */
package com.taobao.tdvideo.wendao.question.model;

import android.support.annotation.NonNull;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.ui.multitypeadatpter.base.MultiItemView;
import com.taobao.tdvideo.ui.multitypeadatpter.base.ViewHolder;
import com.taobao.tdvideo.wendao.question.QuestionDetailNotAnswerView;

public class NotAnswerReply extends MultiItemView<ReplyInfo> {

    /**
     * The true default never survives, since the only constructor overwrites it.
     */
    private boolean showAnswerAction = true;

    public NotAnswerReply(boolean isSelfAsk) {
        showAnswerAction = isSelfAsk;
    }

    @Override
    @NonNull
    public int getLayoutId() {
        return R.layout.view_question_detail_answer;
    }

    @Override
    public void bindView(@NonNull ViewHolder holder, @NonNull ReplyInfo data, int position) {
        QuestionDetailNotAnswerView notAnswerView = (QuestionDetailNotAnswerView) holder.getView(
              R.id.question_detail_not_answer);
        notAnswerView.setData(data, showAnswerAction);
    }
}
