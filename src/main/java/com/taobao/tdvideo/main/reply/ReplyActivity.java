/*
 * Question detail screen that loads one question by the id from the launching intent and shows it
 * in one of two fragments. initData sends the request through ReplyNetHelper, and a success
 * becomes a REPLY_ALL local event. onInterceptEvent then picks the unanswered or answered fragment
 * by whether the reply has a lecturer. A NoDataMaskView covers the screen while loading and offers
 * a retry after a failed request. When an answer editor returns result code 1002 with
 * submit_callback set, the data is reloaded.
 */
package com.taobao.tdvideo.main.reply;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.common.ui.activity.BaseActivity;
import com.taobao.tdvideo.core.utils.Analytics;
import com.taobao.tdvideo.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.main.user.UserIdentity;
import com.taobao.tdvideo.network.helper.NetResStatus;
import com.taobao.tdvideo.network.helper.ReplyNetHelper;
import com.taobao.tdvideo.ui.widget.NoDataMaskView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReplyActivity extends BaseActivity {

    /**
     * Index 0 holds UnReplyFragment and index 1 HaveReplyFragment. onInterceptEvent relies on that
     * order.
     */
    private List<Fragment> fragmentList;
    private FragmentManager fragmentManager;
    private UnReplyFragment unReplyFragment;
    private HaveReplyFragment haveReplyFragment;
    private String questionId;
    private NoDataMaskView mNoDataMaskView;
    private boolean isAnwser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.updatePageName(this, "问答详情");

        Intent intent = getIntent();
        questionId = intent.getStringExtra("questionId");
        int role = intent.getIntExtra("userRole", 0);
        // The role defaults to 0 when the extra is missing. The resulting flag is forwarded to
        // UnReplyFragment.
        isAnwser = UserIdentity.getInstance().isAnwsers(role);

        setContentView(R.layout.activity_qadetail);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The mask is set up before initData, because a failed reply calls showError on it.
        initNodataMaskView();
        fragmentList = new ArrayList<>();
        unReplyFragment = new UnReplyFragment();
        haveReplyFragment = new HaveReplyFragment();
        fragmentList.add(unReplyFragment);
        fragmentList.add(haveReplyFragment);
        initData();
    }

    private void initData() {
        ReplyNetHelper networkHelper = new ReplyNetHelper(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only GET_REPLYINFO_OK is turned into REPLY_ALL. Any other reply puts the mask in
                // its retry state.
                if (msg.what == NetResStatus.GET_REPLYINFO_OK) {
                    dispatchLocalEvent(ReplyEvent.REPLY_ALL, msg.obj);
                } else {
                    mNoDataMaskView.showError(null);
                }
            }
        });
        // A null questionId is put into the map unchanged.
        Map<String, String> param = new HashMap<>();
        param.put("questionId", questionId);
        networkHelper.setRequestParams(param);
        networkHelper.sendRequest();
    }

    private void initNodataMaskView() {
        mNoDataMaskView = (NoDataMaskView) findViewById(R.id.activity_reply_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps reload only when the mask reports isRetry. Other taps are ignored.
                if (mNoDataMaskView.isRetry()) {
                    initData();
                    mNoDataMaskView.startLoading();
                }
            }
        });
        mNoDataMaskView.startLoading();
    }

    /**
     * 动态切换Fragment
     */
    private void changeFragment(List<Fragment> list, int id) {
        // replace swaps whichever fragment is in the container, so a reload can switch between the
        // two views.
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = list.get(id);
        //将Fragment替换当前的界面
        fragmentTransaction.replace(R.id.fragment_reply, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onInterceptEvent(int eventId, Object param) {
        boolean result = true;

        if (eventId == ReplyEvent.REPLY_ALL) {
            mNoDataMaskView.finish();
            ReplyInfo replyBean = (ReplyInfo) param;
            // Example: a reply with lecturer == null shows UnReplyFragment (index 0). Any lecturer
            // shows HaveReplyFragment (index 1).
            if (replyBean.lecturer == null) {
                // The commit is scheduled rather than run at once, which lets setData on the next
                // line store the data before the fragment's onCreateView binds it.
                changeFragment(fragmentList, 0);
                unReplyFragment.setData(replyBean, isAnwser);
            } else if (replyBean.lecturer != null) {
                changeFragment(fragmentList, 1);
                haveReplyFragment.setData(replyBean);
            }
        } else {
            result = super.onInterceptEvent(eventId, param);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1002 is the code EditReplyActivity sets on a successful submit. A true submit_callback
        // then reloads the question.
        if (resultCode == 1002) {
            boolean iscallBack = data.getBooleanExtra("submit_callback", false);
            if (iscallBack) {
                initData(); //重新刷新页面
            }
        }
    }
}
