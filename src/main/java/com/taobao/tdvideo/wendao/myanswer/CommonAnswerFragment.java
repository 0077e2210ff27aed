/*
 * Abstract recycler-list fragment that pages through questions from the answer-list API, with each
 * subclass choosing the replied or unreplied list through isAnswerReplied. initializeView styles
 * the list, adds a hidden empty view as a header and wires item clicks, then makes the first
 * request. loadData sends the current page with a 1 or 0 flag and appends the results, clearing
 * first on the start page.
 */
package com.taobao.tdvideo.wendao.myanswer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.http.AnyHttpHelper;
import com.taobao.tdvideo.core.utils.DisplayUtils;
import com.taobao.tdvideo.core.utils.ListUtils;
import com.taobao.tdvideo.core.utils.ScreenUtils;
import com.taobao.tdvideo.fragment.TRecyclerFragment;
import com.taobao.tdvideo.ui.EmptyDataView;
import com.taobao.tdvideo.ui.help.DividerHelper;
import com.taobao.tdvideo.wendao.model.QuestionModel;
import com.taobao.tdvideo.wendao.myanswer.model.MyAnswerListParam;
import com.taobao.tdvideo.wendao.myanswer.model.QuestionListResult;
import com.taobao.tdvideo.wendao.question.QuestionDetailActivity;
import com.taobao.uikit.feature.view.TRecyclerView;

/**
 * 回答列表
 */
public abstract class CommonAnswerFragment extends TRecyclerFragment {
    View mEmptyView;

    @Override
    public void initializeView(View rootView) {
        super.initializeView(rootView);
        DisplayUtils.init(getContext());
        mEmptyView = emptyView();
        // The empty view is a header rather than a swapped-in view, so it sits above any rows; it
        // starts hidden and is shown only when the adapter holds no data.
        getTRecyclerView().addHeaderView(mEmptyView);
        mEmptyView.setVisibility(View.GONE);
        getTRecyclerView().setBackgroundResource(R.color.default_grey_background_color);
        DividerHelper.addEdgeDivider(getTRecyclerView(),
                getResources().getColor(R.color.default_grey_background_color), DisplayUtils.dp2px(6.0F));
        getTRecyclerView().setOnItemClickListener(new TRecyclerView.OnItemClickListener() {
            @Override
            public void onItemClick(TRecyclerView parent, View view, int position, long id) {
                if (isAnswerReplied()) {
                    AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.MINE_YI_HUI_DA_XIANG_QING);
                } else {
                    AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.MINE_WEI_HUI_DA_XIANG_QING);
                }
                QuestionModel questionModel = (QuestionModel) getAdapter()
                        .getData().get(position);
                QuestionDetailActivity.start(getActivity(), questionModel.getId());
                // Only unreplied, unread items change: marking one read and notifying the adapter
                // lets its row redraw in the read state.
                if (!isAnswerReplied() && !questionModel.isRead()) {
                    questionModel.setRead(true);
                    getAdapter().notifyDataSetChanged();
                }
            }
        });

        loadData();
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
    public void loadDataStart() {
        super.loadDataStart();
        getDefaultTipsView().showLoading();
        loadData();
    }

    @Override
    public void loadData() {
        // The second argument is 1 for the replied list and 0 for the unreplied one, e.g. a
        // replied subclass on page 2 sends (2, 1).
        AnyHttpHelper.sendRequest(new MyAnswerListParam(currentPage, isAnswerReplied() ? 1 :
                        0),
                new TipsAnyHttpListener<QuestionListResult>(getActivity()) {
                    @Override
                    public void onSuccess(QuestionListResult dataModel) {
                        handleResult(dataModel);
                    }

                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    // Called from onSuccess; it still runs the base listener's onSuccess through
                    // super before touching the list.
                    public void handleResult(QuestionListResult dataModel) {
                        super.onSuccess(dataModel);
                        if (CommonAnswerFragment.this.getActivity() == null
                                || CommonAnswerFragment.this.getActivity().isFinishing()) {
                            return;
                        }
                        // On the start page the old rows are dropped, so a reload replaces the
                        // list instead of appending to it.
                        if (currentPage == PAGE_START) {
                            getAdapter().clear();
                        }

                        addDatas(dataModel.getQuestionList());
                        // Visibility follows all of the adapter's data, not just this page, so an
                        // empty later page keeps the existing rows.
                        mEmptyView.setVisibility(ListUtils.isEmpty(getAdapter().getData()) ? View.VISIBLE : View.GONE);
                    }
                });
    }

    protected View emptyView() {
        EmptyDataView view = new EmptyDataView(getActivity());
        // Height is the screen height minus 75 dp in pixels; with a 1920 px screen and 75 dp
        // coming to 225 px, the view is 1695 px tall.
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ScreenUtils.getScreenHeight(getActivity()) - ScreenUtils.dp2px
                        (getActivity
                                (), 75.0F)));
        view.setEmptyImage(R.drawable.viwe_empty_answer);
        view.setEmptyBottomTips("问题正在路上......");
        // Restyles the tips text; the margin step that follows casts its layout params to
        // LinearLayout.LayoutParams and sets a 48 dp top margin.
        view.mBottomTipsView.setTextSize(16);
        ((LinearLayout.LayoutParams) view.mBottomTipsView.getLayoutParams()).setMargins(0,
                ScreenUtils.dp2px
                        (getActivity(), 48.0F), 0, 0);
        return view;
    }

    @Override
    protected void onClickReloadData() {
        super.onClickReloadData();
        loadData();
    }

    /**
     * Subclasses return true for the replied list; the result picks both the request flag and
     * which analytics event a click logs.
     */
    abstract boolean isAnswerReplied();
}
