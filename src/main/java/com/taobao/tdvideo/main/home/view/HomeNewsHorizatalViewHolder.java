/*
 * A home list row that holds a nested horizontal TRecyclerView of course cards. The constructor
 * binds the row layout, makes its view model and sets up the nested list and its adapter once.
 * Each bind gives the HomeNewsToPlayList to the view model, then swaps the nested adapter's items
 * for the list's course items, and HomeCourseToPlayItemViewHolder draws each one.
 */
package com.taobao.tdvideo.main.home.view;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.easyadapter.EasyRecyclerViewAdapter;
import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.databinding.ListItemHomeNewsHorizatalBinding;
import com.taobao.tdvideo.main.home.model.HomeCourseListViewItem;
import com.taobao.tdvideo.main.home.model.HomeNewsToPlayList;
import com.taobao.tdvideo.main.home.viewmodel.HomeNewsHorzitalViewModel;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class HomeNewsHorizatalViewHolder extends RecyclerView.ViewHolder implements IDataBinder<HomeNewsToPlayList> {

    private ListItemHomeNewsHorizatalBinding viewBinding;
    private HomeNewsHorzitalViewModel viewModel;
    private TRecyclerView recyclerView;
    private List<HomeNewsToPlayList> list = new ArrayList<HomeNewsToPlayList>();
    private EasyRecyclerViewAdapter listAdapter;

    public HomeNewsHorizatalViewHolder(View itemView) {
        super(itemView);
        viewBinding = DataBindingUtil.bind(itemView);
        viewModel = new HomeNewsHorzitalViewModel(viewBinding.getRoot().getContext(), null);
        viewBinding.setVariable(1, viewModel);
        // This must come after the binding is set, because initListView takes its context from
        // viewBinding.
        initListView();
    }

    private void initListView() {
        recyclerView = (TRecyclerView) itemView.findViewById(R.id.fragment_home_listview_horzatal);
        // Tells the nested list that changes to its contents do not change its own size.
        recyclerView.setHasFixedSize(true);

        // reverseLayout is false, so the first course is drawn at the start edge and the rest
        // follow it across.
        RecyclerView.LayoutManager lm = new LinearLayoutManager(viewBinding.getRoot().getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(lm);
        listAdapter = new EasyRecyclerViewAdapter(viewBinding.getRoot().getContext());
        // Each HomeCourseListViewItem in the adapter is drawn by HomeCourseToPlayItemViewHolder
        // with the to-play course layout.
        listAdapter.addItemType(HomeCourseListViewItem.class, HomeCourseToPlayItemViewHolder.class, R.layout.list_item_home_toplay_cource);
        recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void bindDataToBinder(HomeNewsToPlayList homeTodayDataList, int position, int payloadCount) {
        // homeTodayDataList must be non-null. Its items replace whatever the adapter
        // held for a previous row.
        viewModel.bindData(homeTodayDataList, position, payloadCount);
        List<HomeCourseListViewItem> homeList = homeTodayDataList.list;
        listAdapter.clear();
        listAdapter.addAll(homeList);
        // A full change notice makes every nested card bind again with the new row's items.
        listAdapter.notifyDataSetChanged();
    }
}
