/*
 * Binds one class list row to its layout through data binding. The constructor attaches the
 * binding to the inflated row view and installs one MyClassListViewModel for the life of the
 * holder. Each bindDataToBinder call passes the item, position and total count to that same view
 * model, so a recycled row refreshes through its observable fields.
 */
package com.taobao.tdvideo.myclass.view;

import android.databinding.DataBindingUtil;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.taobao.tdvideo.databinding.ListItemMyclassBinding;
import com.taobao.tdvideo.myclass.model.MyClassListViewItem;
import com.taobao.tdvideo.myclass.viewmodel.MyClassListViewModel;

public class MyClassItemViewHolder extends RecyclerView.ViewHolder implements IDataBinder<MyClassListViewItem>{

    public MyClassListViewModel classViewModel ;
    public MyClassItemViewHolder(View itemView) {
        super(itemView);
        ListItemMyclassBinding binding = (ListItemMyclassBinding) DataBindingUtil.bind(itemView);
        // The view model gets a null parent event service, so it has nothing to forward events to.
        classViewModel = new MyClassListViewModel(binding.getRoot().getContext(),null);
        // 2 is the generated binding variable id for the view model
        binding.setVariable(2,classViewModel);
    }

    @Override
    public void bindDataToBinder(MyClassListViewItem myClassListViewItem, int position, int totalCount) {
        classViewModel.bindData(myClassListViewItem,position,totalCount);
    }
}
