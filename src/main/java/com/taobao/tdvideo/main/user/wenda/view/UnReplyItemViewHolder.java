/*
 * Row holder that shows one question's content and time. The binding is created once per holder
 * and tied to a single UnReplyItemViewModel. Each adapter bind passes the question on to that view
 * model, which updates the observable fields the layout reads.
 */
package com.taobao.tdvideo.main.user.wenda.view;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.taobao.tdvideo.databinding.ListReplyandquestItemBinding;
import com.taobao.tdvideo.main.user.wenda.model.ContentInfo;
import com.taobao.tdvideo.main.user.wenda.viewmodel.UnReplyItemViewModel;

public class UnReplyItemViewHolder extends RecyclerView.ViewHolder implements IDataBinder<ContentInfo.QuestionAnwsers> {

    private final UnReplyItemViewModel viewModel;
    public UnReplyItemViewHolder(View itemView) {
        super(itemView);
        ListReplyandquestItemBinding dataBinding = DataBindingUtil.bind(itemView);
        // The view model gets the root view's context and a null parent event service.
        viewModel = new UnReplyItemViewModel(dataBinding.getRoot().getContext(), null);
        // 2 is the generated binding variable id of the item view model
        dataBinding.setVariable(2, viewModel);



    }

    @Override
    public void bindDataToBinder(ContentInfo.QuestionAnwsers questionAnwsers, int position, int num) {
        // The same view model serves every row this holder shows, so each call replaces the
        // previous question.
        viewModel.bindData(questionAnwsers,position,num);
    }


}
