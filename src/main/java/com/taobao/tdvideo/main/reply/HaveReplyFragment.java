/*
 * Shows a question that already has an answer. ReplyActivity hands the ReplyInfo in through
 * setData. onCreateView then binds it to a HaveReplyViewModel and loads the lecturer photo from
 * its URI.
 */
package com.taobao.tdvideo.main.reply;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.mvvm.BaseSupportV4Fragment;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.databinding.FragmentDetailAnwseredBinding;
import com.taobao.tdvideo.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.main.reply.viewmodel.HaveReplyViewModel;

public class HaveReplyFragment extends BaseSupportV4Fragment {
    private HaveReplyViewModel viewModel;
    private ReplyInfo replyInfo;
    private FragmentDetailAnwseredBinding viewBinding;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewBinding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_detail_anwsered, container, false);

        viewModel = new HaveReplyViewModel(getContext(), this);
        viewBinding.setVariable(2, viewModel);
        // Data given through setData after the view exists is stored but not bound until
        // onCreateView runs again.
        if (replyInfo != null) {
            // This relies on a lecturer being present. ReplyActivity only chooses this fragment
            // when replyInfo.lecturer is non-null.
            Uri uri = Uri.parse(replyInfo.lecturer.photo);
            viewBinding.imgLecture.setImageURI(uri);
            viewModel.bindData(replyInfo);
        }

        return viewBinding.getRoot();
    }

    /**
     * Only stores the bean. Binding happens in onCreateView, so this has to be called before the
     * view is created.
     */
    public void setData(ReplyInfo bean) {
        this.replyInfo = bean;
    }
}
