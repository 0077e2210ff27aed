/*
 * Row holder for the unanswered list that binds each QuestionModel through a ReplyAnswerViewModel
 * attached to the row's data binding.
 */
package com.taobao.tdvideo.wendao.myanswer;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.taobao.tdvideo.databinding.ItemUnrepliedAnswerBinding;
import com.taobao.tdvideo.wendao.model.QuestionModel;
import com.taobao.tdvideo.wendao.myanswer.viewmodel.ReplyAnswerViewModel;

/**
 * 未回答的问题list的 viewholder
 */
public class UnRepliedAnswerViewHolder extends RecyclerView.ViewHolder implements IDataBinder<QuestionModel> {
    private final ReplyAnswerViewModel viewModel;

    public UnRepliedAnswerViewHolder(View itemView) {
        super(itemView);
        // The item view must come from the item_unreplied_answer layout, which this binding class
        // was built for.
        ItemUnrepliedAnswerBinding binding = DataBindingUtil.bind(itemView);
        viewModel = new ReplyAnswerViewModel(binding.getRoot().getContext());
        // List type 0 marks this view model as serving the unanswered list; the answered holder
        // uses 1.
        viewModel.setListType(0);
        binding.setVariable(2, viewModel);
    }

    @Override
    public void bindDataToBinder(QuestionModel data, int position, int payloads) {
        // One view model is made per holder and reused for every row this holder later shows.
        viewModel.bindData(data, position, payloads);
    }
}
