/*
 * Fragment for a question that has no answer yet. ReplyActivity passes the ReplyInfo and whether
 * the user may answer through setData. onCreateView hands both to an UnReplyViewModel bound to the
 * inflated layout.
 */
package com.taobao.tdvideo.before.main.reply;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.mvvm.BaseSupportV4Fragment;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.before.main.reply.viewmodel.UnReplyViewModel;
import com.taobao.tdvideo.databinding.FragmentDetailUnanwserBinding;

public class UnReplyFragment extends BaseSupportV4Fragment {

    private ReplyInfo replyInfo;
    private FragmentDetailUnanwserBinding dataBinding;
    private UnReplyViewModel viewModel;
    private boolean isAnswer;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        dataBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_detail_unanwser, container, false);
        viewModel = new UnReplyViewModel(getContext(), this);
        dataBinding.setVariable(2, viewModel);
        // Uses whatever setData stored before the view was created; without that call it passes
        // null and false.
        viewModel.bindReply(replyInfo,isAnswer);
          return dataBinding.getRoot();
    }

    /**
     * Only stores the values; they take effect at the next onCreateView.
     */
    public void setData(ReplyInfo replyInfo, boolean isAnswer) {
        this.replyInfo = replyInfo;
        this.isAnswer = isAnswer;
    }

}
