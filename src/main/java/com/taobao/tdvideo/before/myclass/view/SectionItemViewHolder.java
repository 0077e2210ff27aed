/*
 * Renders one section row of a chapter's inner list, the item type that ChapterItemViewHolder
 * registers. The constructor binds the list_classdetailitem binding to a SectionItemViewModel.
 * Each bind hands the section and both positions to that view model, which drives what the row
 * shows.
 */
package com.taobao.tdvideo.before.myclass.view;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.taobao.tdvideo.before.myclass.model.ClassDetailModel;
import com.taobao.tdvideo.before.myclass.viewmodel.SectionItemViewModel;
import com.taobao.tdvideo.databinding.ListClassdetailitemBinding;

public class SectionItemViewHolder extends RecyclerView.ViewHolder implements IDataBinder<ClassDetailModel.OutlineVOBean.ChaptersBean.SectionsBean> {
    /**
     * Created once per holder and reused across binds as rows are recycled.
     */
    private final SectionItemViewModel sectionItemViewModel;

    public SectionItemViewHolder(View view) {
        super(view);
        ListClassdetailitemBinding binding = DataBindingUtil.bind(view);
        sectionItemViewModel = new SectionItemViewModel(binding.getRoot().getContext(), null);
        binding.setVariable(2, sectionItemViewModel);
    }

    @Override
    public void bindDataToBinder(ClassDetailModel.OutlineVOBean.ChaptersBean.SectionsBean sectionsBean, int position, int adapterPosition) {
        // Passes the section straight through; the holder keeps no state of its own.
        sectionItemViewModel.bindSection(sectionsBean, position, adapterPosition);
    }
}
