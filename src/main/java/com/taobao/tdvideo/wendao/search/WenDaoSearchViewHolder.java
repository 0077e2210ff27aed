/*
 * Each holder finds its two text views once and is then reused for many rows. Every bind
 * overwrites both texts through GlobalUtils.toSafeString and replaces the click listener, which
 * logs the search-detail analytics event before opening QuestionDetailActivity with the bound
 * row's id.
 */
package com.taobao.tdvideo.wendao.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.utils.GlobalUtils;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.wendao.question.QuestionDetailActivity;
import com.taobao.tdvideo.wendao.search.model.SearchListModel;

/**
 * One search result: the question and the summary of its answer. A tap opens the question.
 */
public class WenDaoSearchViewHolder extends RecyclerView.ViewHolder
        implements IDataBinder<SearchListModel.QuestionListBean> {

    private final TextView questionTitle;
    private final TextView answerDetail;

    public WenDaoSearchViewHolder(View itemView) {
        super(itemView);
        // Looked up once here, so binding a recycled holder only has to set text.
        questionTitle = (TextView) itemView.findViewById(R.id.question_title);
        answerDetail = (TextView) itemView.findViewById(R.id.answer_detail);
    }

    @Override
    public void bindDataToBinder(final SearchListModel.QuestionListBean question, int position, int count) {
        questionTitle.setText(GlobalUtils.toSafeString((Object) question.getContent()));
        // answerContent was already turned into a one-line summary by HookWenDaoAnswerData.
        answerDetail.setText(GlobalUtils.toSafeString((Object) question.getAnswerContent()));
        // Set anew on every bind because the listener captures the final question; an older
        // listener would open the question of whichever row the holder showed before.
        itemView.setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WEN_DAO_SEARCH_LIST_DETAIL);
                QuestionDetailActivity.start(v.getContext(), question.getId());
            }
        });
    }
}
