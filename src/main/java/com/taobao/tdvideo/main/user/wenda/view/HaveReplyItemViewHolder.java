/*
 * Row holder that shows one question with its content, time and lecturer name. The row binding is
 * made once per holder and wired to its own HaveReplyItemViewModel. Each later bind call forwards
 * the question to that view model, which fills the observable fields the layout reads.
 */
package com.taobao.tdvideo.main.user.wenda.view;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.taobao.tdvideo.databinding.ListReplyandquestItem2Binding;
import com.taobao.tdvideo.main.user.wenda.model.ContentInfo;
import com.taobao.tdvideo.main.user.wenda.viewmodel.HaveReplyItemViewModel;

public class HaveReplyItemViewHolder extends RecyclerView.ViewHolder implements IDataBinder<ContentInfo.QuestionAnwsers>{

    private final HaveReplyItemViewModel viewModel;
    public HaveReplyItemViewHolder(View itemView) {
        super(itemView);

        ListReplyandquestItem2Binding dataBinding = DataBindingUtil.bind(itemView);
        // The view model is built with a null parent event service and the context of the bound
        // root view.
        viewModel = new HaveReplyItemViewModel(dataBinding.getRoot().getContext(), null);
        // 2 is the generated binding variable id of the item view model
        dataBinding.setVariable(2, viewModel);
    }


    @Override
    public void bindDataToBinder(ContentInfo.QuestionAnwsers questionAnwsers, int position, int num) {
        // Holders are reused, so each call overwrites the values left by the previous row in the
        // same view model.
        viewModel.bindData(questionAnwsers,position,num);
    }

}
