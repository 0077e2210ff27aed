/*
 * Fragment showing an answered question. onCreateView inflates the layout and builds a
 * HaveReplyViewModel over the ReplyInfo given earlier through setData. It feeds the view model the
 * question views and a share base URL observed from Orange config. As the custom scroll view
 * scrolls, onScroll keeps a sticky bar pinned once its anchor passes the top. It also posts
 * ReplyBarEvent over EventBus so ReplyActivity can show or hide its toolbar.
 */
package com.taobao.tdvideo.before.main.reply;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.alibaba.android.mvvm.BaseSupportV4Fragment;
import com.taobao.orange.OrangeConfig;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.main.reply.event.ReplyBarEvent;
import com.taobao.tdvideo.before.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.before.main.reply.viewmodel.HaveReplyViewModel;
import com.taobao.tdvideo.core.views.CustomScrollView;
import com.taobao.tdvideo.databinding.FragmentDetailAnwseredBinding;
import com.taobao.tdvideo.wendao.compat.AnyHttpManagerCompat;

import org.greenrobot.eventbus.EventBus;

public class HaveReplyFragment extends BaseSupportV4Fragment implements CustomScrollView.ScrollListener {

    private ReplyInfo replyInfo;
    private FragmentDetailAnwseredBinding viewBinding;
    private HaveReplyViewModel viewModel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewBinding = DataBindingUtil.inflate(inflater,R.layout.fragment_detail_anwsered,container,false);
        TextView questionTitle = (TextView) viewBinding.getRoot().findViewById(R.id.question_title);
        TextView questionContent = (TextView) viewBinding.getRoot().findViewById(R.id.auto_link);
        viewModel = new HaveReplyViewModel(getContext(),HaveReplyFragment.this);
        viewBinding.setVariable(2, viewModel);
        viewModel.setContentView(questionContent);
        // replyInfo must already be set by setData. ReplyActivity calls setData right after
        // queuing the transaction that adds this fragment.
        viewModel.bindReply(replyInfo);
        viewBinding.scrollView.setScrollListener(HaveReplyFragment.this);
        // Re-runs onScroll after each layout pass, so the sticky bar gets back its scroll-based
        // position, including at the first layout before any scrolling.
        viewBinding.getRoot().getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                onScroll(viewBinding.scrollView.getScrollY());
            }
        });
        getOrangeConfig();
        viewModel.bindContent(questionTitle);
        return viewBinding.getRoot();
    }

    public void setData(ReplyInfo replyInfo) {
        this.replyInfo = replyInfo;

    }

    /**
     * orange配置
     */
    private void getOrangeConfig(){
         AnyHttpManagerCompat.observeShareUrl(new AnyHttpManagerCompat.OrangeConfigCallback() {
            @Override
            public void callback(String shareBaseUrl) {
                viewModel.setShareBaseUrl(shareBaseUrl);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Asks OrangeConfig to drop listeners for the APP_Configure namespace when the fragment is
        // destroyed.
        OrangeConfig.getInstance().unregisterListener(new String[]{"APP_Configure"});
    }

    @Override
    public void onScroll(int scrollY) {
        // The flag is true once the scroll offset reaches the anchor's top and false above it.
        // Every call posts an event, and ReplyActivity.onEvent ignores events that match the
        // current toolbar state.
        if (scrollY >= viewBinding.stickyAnchor.getTop()) {
            EventBus.getDefault().post(new ReplyBarEvent(true));
        }else {
            EventBus.getDefault().post(new ReplyBarEvent(false));
        }
        // With the anchor's top at 300, scrollY 120 gives 300 and leaves the bar at its anchor.
        // scrollY 450 gives 450, which places the bar at the scroll offset.
        int finalTop = Math.max(scrollY, viewBinding.stickyAnchor.getTop());
        viewBinding.stickyBar.layout(0, finalTop, viewBinding.stickyBar.getWidth(), finalTop + viewBinding.stickyBar.getHeight());
    }


}
