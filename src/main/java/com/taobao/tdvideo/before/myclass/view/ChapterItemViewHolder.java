/*
 * Binds one chapter of a class outline to a list row that holds its own vertical list of sections.
 * The constructor binds the row layout to a ChapterItemViewModel. It also gives the inner
 * TRecyclerView an EasyRecyclerViewAdapter that renders each SectionsBean through
 * SectionItemViewHolder with list_classdetailitem. On each bind, the chapter goes to the view
 * model and the chapter's sections replace the contents of the inner adapter.
 */
package com.taobao.tdvideo.before.myclass.view;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.alibaba.android.easyadapter.EasyRecyclerViewAdapter;
import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.myclass.model.ClassDetailModel;
import com.taobao.tdvideo.before.myclass.viewmodel.ChapterItemViewModel;
import com.taobao.tdvideo.databinding.ListItemClassdetailBinding;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

public class ChapterItemViewHolder extends RecyclerView.ViewHolder implements IDataBinder<ClassDetailModel.OutlineVOBean.ChaptersBean> {

    private ChapterItemViewModel viewModel;
    private EasyRecyclerViewAdapter adapter;

    public ChapterItemViewHolder(View view) {
        super(view);
        ListItemClassdetailBinding binding = DataBindingUtil.bind(view);
        viewModel = new ChapterItemViewModel(binding.getRoot().getContext(), null);
        binding.setVariable(2, viewModel);
        TRecyclerView recyclerView = binding.chapterListView;
        // The inner list is laid out vertically and is not reversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(binding.getRoot().getContext(), LinearLayout.VERTICAL, false));

        adapter = new EasyRecyclerViewAdapter<>(binding.getRoot().getContext());
        // Registers the only item type this inner adapter shows; any other bean type would need
        // its own addItemType call.
        adapter.addItemType(ClassDetailModel.OutlineVOBean.ChaptersBean.SectionsBean.class, SectionItemViewHolder.class, R.layout.list_classdetailitem);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void bindDataToBinder(ClassDetailModel.OutlineVOBean.ChaptersBean classDetailModel, int position, int adapterPosition) {
        viewModel.bindChapter(classDetailModel, position, adapterPosition);
        List<ClassDetailModel.OutlineVOBean.ChaptersBean.SectionsBean> sections = classDetailModel.getSections();
        // Null or empty sections skip the refresh, so the inner list keeps whatever this recycled
        // holder showed before.
        if (sections != null &&sections.size() >0){
            // Clearing first keeps sections from an earlier bind from piling up in front of the
            // new ones.
            adapter.clear();
            adapter.addAll(sections);
            adapter.notifyDataSetChanged();
        }
    }
}
