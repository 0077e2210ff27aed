/*
 * Base list screen for a user's questions. initializeView adds an empty-state header, a divider
 * and item clicks, then fetches the first page. loadData sends a MyQuestionListParam for
 * currentPage. The response handler clears the adapter on the first page, appends the returned
 * questions and shows the empty view only while the adapter holds no data. Subclasses choose only
 * the row layout and view holder, through setAdapterItemType.
 */
package com.taobao.tdvideo.wendao.myquestion;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.main.chooseman.ChooseActivity;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.http.AnyHttpHelper;
import com.taobao.tdvideo.core.ui.widget.TDWDNoDataView;
import com.taobao.tdvideo.core.utils.DisplayUtils;
import com.taobao.tdvideo.core.utils.ListUtils;
import com.taobao.tdvideo.core.utils.ScreenUtils;
import com.taobao.tdvideo.fragment.TRecyclerFragment;
import com.taobao.tdvideo.ui.help.DividerHelper;
import com.taobao.tdvideo.wendao.model.QuestionModel;
import com.taobao.tdvideo.wendao.myquestion.model.MyQuestionListParam;
import com.taobao.tdvideo.wendao.myquestion.model.QuestionListResult;
import com.taobao.tdvideo.wendao.question.QuestionDetailActivity;
import com.taobao.uikit.feature.view.TRecyclerView;

public abstract class CommonQuestionFragment extends TRecyclerFragment {

    /**
     * Passed as the second constructor argument of MyQuestionListParam on every request.
     */
    int ALL_LIST = 8;

    /**
     * Empty-state view added as a list header. It stays hidden until a response leaves the adapter
     * empty.
     */
    View mEmptyView;

    @Override
    public void initializeView(View parent) {
        super.initializeView(parent);
        DisplayUtils.init(getContext());

        mEmptyView = emptyView();
        getTRecyclerView().addHeaderView(mEmptyView);
        mEmptyView.setVisibility(View.GONE);
        getTRecyclerView().setBackgroundResource(R.color.default_grey_background_color);
        DividerHelper.addEdgeDivider(getTRecyclerView(),
                getResources().getColor(R.color.default_grey_background_color), DisplayUtils.dip2px(6.0F));
        getTRecyclerView().setOnItemClickListener(new TRecyclerView.OnItemClickListener() {
            @Override public void onItemClick(TRecyclerView parent, View view, int position,
                    long id) {
                // position indexes the adapter's data list directly. Status 1 selects the
                // replied-detail event and any other status selects the unreplied one.
                QuestionModel question = (QuestionModel) getAdapter().getData().get(position);

                if (question.getStatus() == 1) {
                    AnalysisManage.getInstance()
                            .trackEvent(AnalysisManage.AnalysisEntry.MINE_REPLIED_QUESTION_DETAIL);
                } else {
                    AnalysisManage.getInstance()
                            .trackEvent(AnalysisManage.AnalysisEntry.MINE_UNREPLIED_QUESTION_DETAIL);
                }
                QuestionDetailActivity.start(getActivity(), question.getId());
            }
        });
        loadData();
    }

    @Override
    public boolean isShowTitleBar() {
        return false;
    }

    /**
     * Shows the loading tips before refetching. MyQuestionListActivity calls this when a
     * question-completed event arrives.
     */
    @Override public void loadDataStart() {
        super.loadDataStart();
        getDefaultTipsView().showLoading();
        loadData();
    }

    @Override public View findRealView() {
        return getTRecyclerView();
    }

    @Override
    public void loadData() {
        AnyHttpHelper.sendRequest(new MyQuestionListParam(currentPage, ALL_LIST),
                new TipsAnyHttpListener<QuestionListResult>(getActivity()) {
                    @Override public void onSuccess(QuestionListResult result) {
                        handleResult(result);
                    }

                    @Override public void onStart() {
                        super.onStart();

                    }

                    // Kept apart from onSuccess so that it can still run the listener's base
                    // onSuccess before touching the adapter.
                    public void handleResult(QuestionListResult conversationResult) {

                        super.onSuccess(conversationResult);
                        Activity activity = CommonQuestionFragment.this.getActivity();
                        // The response can arrive after the fragment is detached or while the
                        // activity is closing. Returning here keeps the handler away from views at
                        // that point.
                        if (activity == null || activity.isFinishing()) {
                            return;
                        }

                        // Page PAGE_START replaces the list. Later pages are appended by addDatas.
                        if (currentPage == PAGE_START) {
                            getAdapter().clear();
                        }

                        addDatas(conversationResult.getQuestionList());

                        // The check covers the adapter's whole data set, not just the page
                        // received, so an empty later page keeps earlier rows visible and the
                        // empty view hidden.
                        if (ListUtils.isEmpty(getAdapter().getData())) {
                            mEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                        }
                    }
                });
    }

    protected View emptyView() {
        TDWDNoDataView view =
                (TDWDNoDataView) LayoutInflater.from(getActivity()).inflate(R.layout.view_question_empty_view,null, false);
        // Height is the screen height minus 75dp. For example, a 1920px screen at density 3 gives
        // 1920 - 225 = 1695px.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight(getActivity()) - ScreenUtils.dip2px(getActivity(), 75.0F)));
        view.setOnClickAnwserListener(new TDWDNoDataView.OnClickAnwserListener() {
            @Override public void OnClickAnwser() {
                ChooseActivity.start(getActivity());
            }
        });
        return view;
    }

    @Override protected void onClickReloadData() {
        super.onClickReloadData();
        loadData();
    }
}
