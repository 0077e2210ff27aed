/*
 * Row holder for the unreplied list. It fills the content and time text views directly and opens
 * the question detail on click.
 */
package com.taobao.tdvideo.wendao.myquestion;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.core.utils.ViewHolderHelper;
import com.taobao.tdvideo.wendao.model.QuestionModel;
import com.taobao.tdvideo.wendao.question.QuestionDetailActivity;

public class UnRepliedQuestionViewHolder extends RecyclerView.ViewHolder
        implements IDataBinder<QuestionModel> {

    public UnRepliedQuestionViewHolder(View itemView) {
        super(itemView);
    }

    @Override public void bindDataToBinder(final QuestionModel question, int position, int count) {
        ViewHolderHelper.getTextView(itemView, R.id.question_content).setText(question.getContent());
        // The question time is shown as the raw string from the model, without elapsed-time
        // formatting.
        ViewHolderHelper.getTextView(itemView, R.id.question_time).setText(question.getQuestionTime());
        // A new listener is set on every bind, so a click opens the question currently bound to
        // this recycled row rather than an earlier one.
        itemView.setOnClickListener(new OnClickWrapperListener() {
            @Override public void onWrapperClick(View v) {
                AnalysisManage.getInstance()
                        .trackEvent(AnalysisManage.AnalysisEntry.MINE_UNREPLIED_QUESTION_DETAIL);
                QuestionDetailActivity.start(v.getContext(), question.getId());
            }
        });
    }
}
