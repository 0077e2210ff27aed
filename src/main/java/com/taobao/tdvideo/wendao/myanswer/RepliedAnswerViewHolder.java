/*
 * Row holder for the answered list that binds each QuestionModel through a ReplyAnswerViewModel
 * attached to the row's data binding.
 */
package com.taobao.tdvideo.wendao.myanswer;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.taobao.tdvideo.databinding.ItemRepliedAnswerBinding;
import com.taobao.tdvideo.wendao.model.QuestionModel;
import com.taobao.tdvideo.wendao.myanswer.viewmodel.ReplyAnswerViewModel;

public class RepliedAnswerViewHolder extends RecyclerView.ViewHolder implements IDataBinder<QuestionModel> {
    private final ReplyAnswerViewModel viewModel;

    public RepliedAnswerViewHolder(View itemView) {
        super(itemView);
        // The item view must come from the item_replied_answer layout, which this binding class
        // was built for.
        ItemRepliedAnswerBinding binding = DataBindingUtil.bind(itemView);
        viewModel = new ReplyAnswerViewModel(binding.getRoot().getContext());
        // List type 1 marks this view model as serving the answered list; the unanswered holder
        // uses 0.
        viewModel.setListType(1);
        binding.setVariable(2, viewModel);
    }

    @Override
    public void bindDataToBinder(QuestionModel data, int position, int payloads) {
        // The same view model is reused each time this holder is bound to a new row.
        viewModel.bindData(data, position, payloads);
    }
}
