/*
 * Lists an answerer's questions under a profile header and pages them from the lecturer API.
 * initializeView builds the header, hides the list and starts the first request.
 * AnswererProfileHttpListener then fills the header and the adapter and shows the list. A login
 * event restarts loading, and tapping a row opens that question's detail screen.
 */
package com.taobao.tdvideo.wendao;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.easyadapter.EasyRecyclerViewAdapter;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.main.user.event.LoginModel;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.http.AnyHttpHelper;
import com.taobao.tdvideo.core.http.HttpParamBuilder;
import com.taobao.tdvideo.fragment.TRecyclerFragment;
import com.taobao.tdvideo.ui.help.DividerHelper;
import com.taobao.tdvideo.wendao.model.AnswerModel;
import com.taobao.tdvideo.wendao.model.QuestionModel;
import com.taobao.tdvideo.wendao.question.QuestionDetailActivity;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AnswererProfileFragment extends TRecyclerFragment {
    private String mUid;
    AnswererProfileHeaderView mHeaderView;

    public static AnswererProfileFragment newInstance(String uid) {
        Bundle args = new Bundle();

        AnswererProfileFragment fragment = new AnswererProfileFragment();
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initializeView(View view) {
        super.initializeView(view);
        // The argument may be a numeric lecturer id or an encrypted id. loadData and checkApi tell
        // the two apart.
        mUid = getArguments().getString("uid");
        mHeaderView = new AnswererProfileHeaderView(getContext());
        getTRecyclerView().setBackgroundResource(R.color.default_grey_background_color);
        getTRecyclerView().addHeaderView(mHeaderView);

        getTRecyclerView().setOnItemClickListener(new TRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(TRecyclerView parent, View convertView, int position, long id) {
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.DA_ZHU_PROFILE_XIANG_QING);
                QuestionModel model = (QuestionModel) getAdapter().getData().get(position);
                QuestionDetailActivity.start(getActivity(), model.getId());
            }
        });
        // The list stays invisible until AnswererProfileUiRunnable shows it after the first
        // response.
        getTRecyclerView().setVisibility(View.INVISIBLE);
        DividerHelper.addDivider(getTRecyclerView(), Color.parseColor("#E7E7E7"), 2, 12);
        loadData();
    }

    @Override
    public void setAdapterItemType(EasyRecyclerViewAdapter adapter) {
        adapter.addItemType(AnswerModel.class, AnswererProfileQuestionViewHolder.class, R.layout.item_answerer_profile_question);
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    @Override
    public View findRealView() {
        return getTRecyclerView();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered from onCreate until onDestroy, so login events reach the fragment for its
        // whole lifetime.
        EventBus.getDefault().register(AnswererProfileFragment.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(AnswererProfileFragment.this);
    }

    @Override
    public void loadDataStart() {
        super.loadDataStart();
        getDefaultTipsView().showLoading();
        loadData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginModel model) {
        // Only a login reloads. A logout event keeps the current list.
        if (model.isLogin()){
            loadDataStart();
        }
    }

    @Override
    public void loadData() {
        Map<String, String> params = new HashMap<>();
        params.put("page", String.valueOf(currentPage));
        // A numeric id is sent as lecturerId and anything else as encrypt. checkApi applies the
        // same test to choose the API, so the parameter and the API always match.
        if (isEncrypt()) {
            params.put("encrypt", mUid);
        } else {
            params.put("lecturerId", mUid);
        }
        AnyHttpHelper.sendBuilderRequest(new HttpParamBuilder()
                        .setHttpMethod(1)
                        .setApiName(checkApi(mUid))
                        .setVersion("1.0")
                        .setParams(params),
                new AnswererProfileHttpListener(this, getActivity()));
    }

    /**
     * True while the first page is being loaded; the listener clears the list for it.
     */
    boolean isFirstPage() {
        return currentPage == PAGE_START;
    }

    /**
     * True when mUid does not parse as a long. Null, letters, and digits beyond the long range all
     * throw NumberFormatException, so they count as encrypted. For example, "12345" gives false
     * and "a1b2" gives true.
     */
    private boolean isEncrypt() {
        boolean flag = true;
        try {
            Long.parseLong(mUid);
            flag = false;
        } catch (NumberFormatException e) {
        }
        return flag;
    }

    /**
     * Uses the same parse test as isEncrypt: a parsable id selects the profile API, and anything
     * else keeps the get API.
     */
    private String checkApi(String uid) {
        String apiName = "mtop.taobao.tbdx.ask.wendao.lecturer.get";
        try {
            Long.parseLong(uid);
            apiName = "mtop.taobao.tbdx.ask.wendao.lecturer.profile";
        } catch (NumberFormatException e) {
        }
        return apiName;
    }
}
