/*
 * Shows a list of answerers filtered by a category chosen from a grid menu placed as a header
 * above the recycler list. When loading starts, loadDataStart shows the loading tip and fetches
 * the categories into the grid menu. No answer request is sent until an item in that menu is
 * tapped, which sets categoriesId, resets paging and calls loadData. Each answer response either
 * fills the list through ExcellentAnswerViewHolder rows or, on an empty first page, shows an
 * empty-state view as an extra header.
 */
package com.taobao.tdvideo.wendao;

import android.view.View;

import com.alibaba.android.easyadapter.EasyRecyclerViewAdapter;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.http.AnyHttpHelper;
import com.taobao.tdvideo.fragment.TRecyclerFragment;
import com.taobao.tdvideo.ui.girdmuenview.GirdMenuView;
import com.taobao.tdvideo.wendao.model.AnswerListModel;
import com.taobao.tdvideo.wendao.model.AnswerListParam;
import com.taobao.tdvideo.wendao.model.AnswerModel;
import com.taobao.tdvideo.wendao.model.CategoriesListModel;
import com.taobao.tdvideo.wendao.model.CategoriesListParam;

public class ExcellentAnswerFragment extends TRecyclerFragment {
	
	/**
	 * -1 means no category chosen yet; loadData sends nothing while this is negative, so the
	 * answer list stays empty until a menu item is tapped.
	 */
	private int categoriesId = -1;
    GirdMenuView gridMenuView;

    View emptyView;
    /**
     * Records whether emptyView is currently attached as a header, so repeated empty first pages
     * attach it only once.
     */
    volatile boolean hasAddEmpty = false;

    @Override
    public void initializeView(View rootView) {
    	super.initializeView(rootView);
    	initEmptyView();
        gridMenuView = new GirdMenuView(getContext());
        gridMenuView.setItemClickListener(new GirdMenuView.OnItemClickListener() {
            @Override
            public void onItemClick(String name, String objValue, int index) {
                // objValue must be a decimal integer string; anything else makes parseInt throw
                // inside this click handler.
                categoriesId = Integer.parseInt(objValue);
                // Resetting to the first page makes showAnswerList clear the previous category's
                // rows before adding the new ones.
                currentPage = PAGE_START;
                loadData();
                //打点
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.DA_ZHU_FEN_LEI);
            }
        });
        getTRecyclerView().setBackgroundColor(getResources().getColor(R.color.color_white));
        // The menu header is attached once here, while still empty; its items arrive later from
        // loadMenuData.
        getTRecyclerView().addHeaderView(gridMenuView);
    }

    private void initEmptyView() {
        emptyView = View.inflate(getContext(), R.layout.view_empty, null);
    }

    @Override
    public void setAdapterItemType(EasyRecyclerViewAdapter easyRecyclerViewAdapter) {
        easyRecyclerViewAdapter.addItemType(AnswerModel.class, ExcellentAnswerViewHolder.class,
                R.layout.view_item_excellent_answer);
    }

    @Override
    public void loadDataStart() {
        super.loadDataStart();
        if (getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        //加载顶部数据
        loadMenuData();

    }

    @Override
    public View findRealView() {
        return getTRecyclerView();
    }

    private void loadMenuData() {
        AnyHttpHelper.sendRequest(new CategoriesListParam(),
                new TipsAnyHttpListener<CategoriesListModel>(getActivity()) {
            @Override
            public void onSuccess(CategoriesListModel data) {
                showCategories(data);

            }

            public void showCategories(CategoriesListModel result) {
                // Called through this helper so the listener's own success handling runs before
                // the categories are added to the menu.
                super.onSuccess(result);
                gridMenuView.addData(result.getCategories());
            }
        });
    }

    @Override
    public void loadData() {
        if(categoriesId >= 0){
            AnyHttpHelper.sendRequest(new AnswerListParam(currentPage, categoriesId), new TipsAnyHttpListener<AnswerListModel>(getActivity()) {
                @Override
                public void onSuccess(AnswerListModel data) {
                    showAnswerList(data);
                }

                public void showAnswerList(AnswerListModel result) {
                    super.onSuccess(result);
                    // A first-page response replaces the list; responses for later pages append to
                    // it.
                    if (currentPage == PAGE_START) {
                        clear();
                    }
                    if (result.hasResult()) {
                        emptyView.setVisibility(View.GONE);
                        // Any non-empty page detaches the empty-state header, so switching from an
                        // empty category to a filled one hides it again.
                        getTRecyclerView().removeHeaderView(emptyView);
                        hasAddEmpty = false;
                        addDatas(result.getLecturers());
                    } else {
                        // An empty later page changes nothing; the empty view appears only when
                        // the first page has no results.
                        if (currentPage == PAGE_START && !hasAddEmpty) {
                            emptyView.setVisibility(View.VISIBLE);
                            getTRecyclerView().addHeaderView(emptyView);
                            hasAddEmpty = true;
                        }
                    }
                }
            });
        }
    }

}
