/*
 * Row holder for the replied list. It binds the item view through data binding and hands each bind
 * to a ReplyQuestionViewModel.
 */
package com.taobao.tdvideo.wendao.myquestion;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.taobao.tdvideo.databinding.ListReplyandquestItem2Binding;
import com.taobao.tdvideo.wendao.model.QuestionModel;
import com.taobao.tdvideo.wendao.myquestion.viewmodel.ReplyQuestionViewModel;

public class RepliedQuestionViewHolder extends RecyclerView.ViewHolder implements IDataBinder<QuestionModel> {

    private final ReplyQuestionViewModel viewModel;

    public RepliedQuestionViewHolder(View itemView) {
        super(itemView);
        ListReplyandquestItem2Binding viewBinding = DataBindingUtil.bind(itemView);
        // One view model per holder, created once and reused each time the recycler rebinds this
        // row to another question.
        viewModel = new ReplyQuestionViewModel(viewBinding.getRoot().getContext(), null);
        viewBinding.setVariable(2, viewModel);
    }

    @Override
    public void bindDataToBinder(QuestionModel question, int position, int total) {
        viewModel.bindQuestion(question, position, total);
    }
}
