/*
 * Binds one entry of the user's class list to a row. The constructor binds the layout to a
 * MyClassListViewModel. Each bind sets the cover image from the class's picture URL, then passes
 * the entry and its positions to the view model.
 */
package com.taobao.tdvideo.before.myclass.view;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.taobao.tdvideo.before.myclass.model.MyClassListModel;
import com.taobao.tdvideo.before.myclass.viewmodel.MyClassListViewModel;
import com.taobao.tdvideo.databinding.ListItemMyclassBinding;

public class MyClassItemViewHolder extends RecyclerView.ViewHolder
        implements IDataBinder<MyClassListModel.DatasBean> {
    private final ListItemMyclassBinding binding;
    /**
     * Public, so code holding this holder can reach the row's view model directly.
     */
    public MyClassListViewModel classViewModel;

    public MyClassItemViewHolder(View itemView) {
        super(itemView);
        binding = DataBindingUtil.bind(itemView);
        classViewModel = new MyClassListViewModel(binding.getRoot().getContext(), null);
        binding.setVariable(2, classViewModel);
    }

    @Override
    public void bindDataToBinder(MyClassListModel.DatasBean classListModel, int position, int adapterPosition) {
        // A null entry leaves the image untouched but is still passed to bindClass below.
        if (classListModel != null) {
            String picUrl = classListModel.getClassDO().getPicUrl();
            // An empty or null URL clears the image, so a recycled row does not keep showing a
            // previous cover.
            if (!TextUtils.isEmpty(picUrl)) {
                Uri uri = Uri.parse(picUrl);
                binding.image.setImageURI(uri);
            } else {
                binding.image.setImageURI((Uri) null);
            }
        }
        classViewModel.bindClass(classListModel, position, adapterPosition);
    }
}
