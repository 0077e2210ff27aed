/*
 * Question detail screen. It loads the question by id through ReplyNetHelper and, depending on the
 * returned status, shows UnReplyFragment or HaveReplyFragment in the fragment_reply container. The
 * response reaches onInterceptEvent as local event 1919 through the handler built in initData.
 * Until then a NoDataMaskView covers the screen, and it offers a retry on failure. The activity
 * also listens on EventBus for ReplyBarEvent to toggle its toolbar, and it reloads after
 * EditReplyActivity reports a successful submit.
 */
package com.taobao.tdvideo.before.main.reply;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;

import com.firefly1126.permissionaspect.PermissionAspect;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.activity.BaseActivity;
import com.taobao.tdvideo.before.helper.ReplyNetHelper;
import com.taobao.tdvideo.before.main.reply.event.ReplyBarEvent;
import com.taobao.tdvideo.before.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.before.main.reply.viewmodel.ReplayToolBarViewModel;
import com.taobao.tdvideo.before.main.user.UserIdentity;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.external.utils.Analytics;
import com.taobao.tdvideo.core.external.utils.SPHelper;
import com.taobao.tdvideo.core.ui.widget.NoDataMaskView;
import com.taobao.tdvideo.databinding.ActivityQadetailBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReplyActivity extends BaseActivity {

    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    private List<Fragment> fragmentList;
    private FragmentManager fragmentManager;

    private UnReplyFragment unReplyFragment;
    private HaveReplyFragment haveReplyFragment;
    private ActivityQadetailBinding dataBinding;
    private ReplayToolBarViewModel viewModel;
    private NoDataMaskView mNoDataMaskView;
    private String questionId;
    /**
     * Whether the user may answer: it starts from the role passed to start and is narrowed when a
     * response arrives.
     */
    private boolean isAnwser;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ReplyActivity.java", ReplyActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.taobao.tdvideo.before.main.reply.ReplyActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 74);
    }

    /**
     * Reads the saved user role, then returns without starting anything when questionId is empty
     * or is the text "null" in any letter case.
     */
    public static void start(Context context, String questionId) {
        int userRole = SPHelper.getDefaultInt("userrole");
        if (TextUtils.isEmpty(questionId) || "null".equalsIgnoreCase(questionId)) {
            return;
        }
        start(context, questionId, userRole);
    }

    /**
     * Starts the screen with no check on questionId; onCreate reads both extras back.
     */
    public static void start(Context context, String questionId, int userRole) {
        Intent starter = new Intent(context, ReplyActivity.class);
        starter.putExtra("questionId", questionId);
        starter.putExtra("userRole", userRole);
        context.startActivity(starter);
    }

    /**
     * Saved profile id, compared with the lecturer id of each unanswered question.
     */
    private String profileId;

    /**
     * Real onCreate body. EventBus registration comes before any ReplyBarEvent can be posted, and
     * onDestroy undoes it. The mask is found and set to loading first. Both fragments and
     * fragmentList exist before initData sends the request; index 0 is the unanswered view and
     * index 1 the answered one.
     */
    static final void onCreate_aroundBody0(final ReplyActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.super$onCreate(savedInstanceState);
        EventBus.getDefault().register(activity);
        Analytics.updatePageName(activity, "问答详情");
        Intent i = activity.getIntent();
        activity.questionId = i.getStringExtra("questionId");
        int userRole = i.getIntExtra("userRole", 0);
        // A missing userRole extra falls back to 0, which is passed to hasRole as it stands.
        activity.isAnwser = UserIdentity.getInstance().hasRole(userRole);
        activity.profileId = SPHelper.getDefaultString("profile_id");
        activity.dataBinding = DataBindingUtil.setContentView(activity, R.layout.activity_qadetail);
        activity.viewModel = new ReplayToolBarViewModel(activity, activity);
        activity.dataBinding.setVariable(2, activity.viewModel);
        activity.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WEN_DA_XIANG_QING_HUO_TUI);
                activity.finish();
            }
        });
        activity.initNodataMaskView();
        activity.fragmentList = new ArrayList<>();
        activity.unReplyFragment = new UnReplyFragment();
        activity.haveReplyFragment = new HaveReplyFragment();
        activity.fragmentList.add(activity.unReplyFragment);
        activity.fragmentList.add(activity.haveReplyFragment);
        activity.initData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate runs through the permission aspect's around advice
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] state = {this, savedInstanceState, joinPoint};
            aspect.a(new ReplyActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * Runs on the main thread and writes toolbarVisible only when the event's flag differs from
     * the current value.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReplyBarEvent event){
        boolean enabled = viewModel.toolbarVisible.get();
        if (event.enabled) {
            if (!enabled) {
                viewModel.toolbarVisible.set(true);
            }
        }else {
            if (enabled) {
                viewModel.toolbarVisible.set(false);
            }
        }
    }


    private void initData() {
        // The Handler is created on the main thread, so the 20400 response is turned into local
        // event 1919 there. Any other message puts the mask in its retry state.
        ReplyNetHelper anwserNetHelper = new ReplyNetHelper(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 20400:
                        dispatchLocalEvent(1919, msg.obj);
                        break;
                    default:
                        mNoDataMaskView.showError(null);
                        break;
                }
            }
        });

        // Each call builds a new helper and request with the current questionId. This happens at
        // start, on mask retry and after a successful submit.
        Map<String, Object> params = new HashMap<>();
        params.put("questionId", questionId);
        anwserNetHelper.setRequestParams(params);
        anwserNetHelper.request();
    }


    private void initNodataMaskView() {
        mNoDataMaskView = (NoDataMaskView) findViewById(R.id.activity_reply_mask);
        // Clicks act only while the mask is in its retry state, which the handler sets on any
        // message other than 20400. A click resends the request and shows loading again.
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNoDataMaskView.isRetry()) {
                    initData();
                    mNoDataMaskView.startLoading();
                }
            }
        });
        mNoDataMaskView.startLoading();

    }

    /**
     * Returns early when the activity is finishing. commitAllowingStateLoss avoids the exception a
     * plain commit throws after state is saved, since the response can arrive while the activity
     * is in the background.
     */
    private void changeFragment(List<Fragment> fragmentList, int index) {
        if(ReplyActivity.this.isFinishing()){
            return;
        }
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_reply, fragmentList.get(index));
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onInterceptEvent(int eventType, final Object o) {
        boolean result = false;
        // A response that reaches a finishing activity is reported as not handled and changes
        // nothing.
        if (ReplyActivity.this.isFinishing()) {
            return false;
        }
        if (eventType == 1919) {
            mNoDataMaskView.finish();
            ReplyInfo data = (ReplyInfo) o;
            // Status 0 picks the unanswered view. Status 1 picks the answered view only when a
            // lecturer is present. Any other status, or a null question, dismisses the mask with
            // no fragment change and still returns true.
            if (data.question != null && data.question.status == 0) {
                changeFragment(fragmentList, 0);
                if (data.lecturer != null) {
                    // isAnwser stays true only when the role check already passed and the saved
                    // profile id equals the lecturer's id; with no lecturer it becomes false.
                    if (data.lecturer.id.equals(profileId) && isAnwser) {
                        isAnwser = true;
                    } else {
                        isAnwser = false;
                    }
                } else {
                    isAnwser = false;
                }
                // For a newly added fragment, onCreateView runs when the queued transaction
                // executes, after this call, so the data set here is what it binds.
                unReplyFragment.setData(data, isAnwser);
            } else if (data.lecturer != null && data.question != null && data.question.status == 1) {
                changeFragment(fragmentList, 1);
                haveReplyFragment.setData(data);
            }
            result = true;
        } else {
            result = super.onInterceptEvent(eventType, o);
        }
        return result;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches the result EditReplyActivity sets after a successful submit; the request code is
        // not checked.
        if (resultCode == 1002 && data.getBooleanExtra("submit_callback", false)) {
            initData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Throws any Throwable without declaring it. The return type only lets callers write throw
     * rethrow$(...).
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static onCreate body reach BaseActivity.onCreate, which a static method cannot call
     * through super.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
