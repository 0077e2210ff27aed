/*
 * Shows a question that has no answer yet. ReplyActivity stores the ReplyInfo, and whether the
 * user may answer, through setData. onCreateView passes both to an UnReplyViewModel bound to the
 * inflated layout.
 */
package com.taobao.tdvideo.main.reply;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.mvvm.BaseSupportV4Fragment;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.databinding.FragmentDetailUnanwserBinding;
import com.taobao.tdvideo.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.main.reply.viewmodel.UnReplyViewModel;

public class UnReplyFragment extends BaseSupportV4Fragment {
    private UnReplyViewModel viewModel;
    private FragmentDetailUnanwserBinding dataBinding;
    private ReplyInfo replyInfo;
    private boolean isAnswer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_detail_unanwser, container, false);

        viewModel = new UnReplyViewModel(getContext(), this);
        dataBinding.setVariable(2, viewModel);
        // Unlike HaveReplyFragment there is no null check here. The view model gets whatever
        // setData stored, or null and false if it was never called.
        viewModel.bindData(replyInfo, isAnswer);

        return dataBinding.getRoot();
    }

    /**
     * Must be called before the view is created, since later calls are not pushed to an existing
     * view model.
     */
    public void setData(ReplyInfo bean, boolean isAnswer) {
        this.replyInfo = bean;
        this.isAnswer = isAnswer;
    }
}
