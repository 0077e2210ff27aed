/*
 * Lists the lecturers the user follows in a paged recycler view, requesting each page with
 * AttentionListParam(currentPage) and appending the returned lecturers to the adapter.
 * loadDataStart shows the loading tip and then calls loadData. When currentPage equals PAGE_START
 * the list is cleared first, and a null or empty result shows the empty-state view. The fragment
 * is registered on EventBus from onViewCreated until onDestroyView, so an AttentionDeleteEvent
 * posted by a row removes that item, and the data is fetched again once the list becomes empty.
 */
package com.taobao.tdvideo.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.android.easyadapter.EasyRecyclerViewAdapter;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.http.AnyHttpHelper;
import com.taobao.tdvideo.core.utils.DisplayUtils;
import com.taobao.tdvideo.fragment.TRecyclerFragment;
import com.taobao.tdvideo.mine.model.Attention;
import com.taobao.tdvideo.mine.model.AttentionDeleteEvent;
import com.taobao.tdvideo.mine.model.AttentionListModel;
import com.taobao.tdvideo.mine.model.AttentionListParam;
import com.taobao.tdvideo.ui.help.DividerHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AttentionFragment extends TRecyclerFragment {
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //注册事件监听器
        EventBus.getDefault().register(this);

        // Replaces the default empty state with a follow-specific layout, which showNoData in the
        // request callback displays.
        getDefaultTipsView().setNoDataView(R.layout.view_attention_empty_data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated; without it the bus would keep delivering
        // delete events to a fragment whose view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setAdapterItemType(EasyRecyclerViewAdapter adapter) {
        // Maps every Attention item to an AttentionViewHolder inflated from view_item_attention.
        adapter.addItemType(Attention.class, AttentionViewHolder.class, R.layout.view_item_attention);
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
    public boolean isShowTitleBar() {
        return true;
    }

    @Override
    protected void onBackButtonPressed() {
        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.ATTENTION_BACK);
    }

    @Override
    public void initializeView(View view) {
        super.initializeView(view);
        setTitleText(getString(R.string.attention_title_text));
        // Adds an 8dp grey gap between rows; dip2px converts it to pixels for the current screen
        // density.
        DividerHelper.addInnerDivider(getTRecyclerView(), getResources().getColor(R.color.default_grey_background_color), DisplayUtils.dip2px(8f));
    }

    @Override
    public void loadData() {
        super.loadData();
        // 请求接口数据
        AnyHttpHelper.sendRequest(new AttentionListParam(currentPage),
                new TipsAnyHttpListener<AttentionListModel>(getActivity()){
                    @Override
                    public void onSuccess(AttentionListModel data) {
                        onAttentionListLoaded(data);
                    }

                    /**
                     * 关注列表获取成功
                     * @param model
                     */
                    public void onAttentionListLoaded(AttentionListModel model) {
                        super.onSuccess(model);

                        // Only the first page resets the list; any later page is appended to the
                        // rows already shown.
                        if (currentPage == PAGE_START) {
                            clear();

                            // A null list and a zero-size list both mean the user follows nobody,
                            // so the empty view is shown.
                            if (model.getLecturers() == null || ((model.getLecturers() != null) && model.getLecturers().size() == 0 )) {
                                getDefaultTipsView().showNoData();
                            }

                        }

                        addDatas(model.getLecturers());

                    }
                });
    }

    /**
     * Runs on the main thread because it changes adapter data and refreshes the view, even when
     * the event is posted from a network callback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEvent(AttentionDeleteEvent deleteEvent) {
        if (deleteEvent != null) {
            // List.remove matches by equals, so the event must carry an Attention equal to one the
            // adapter holds; if none matches, the list is left unchanged.
            getAdapter().getData().remove(deleteEvent.attention);
            getAdapter().notifyDataSetChanged();
            // When the last followed lecturer is removed, the data is reloaded through
            // loadDataStart, which shows the loading tip and sends a new request.
            if (getAdapter().getData().size() == 0) {
                //清空数据后需要重新拉取数据
                loadDataStart();
            }

        }
    }


}
