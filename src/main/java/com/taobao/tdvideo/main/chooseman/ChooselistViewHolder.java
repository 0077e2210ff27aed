/*
 * Row holder that EasyRecyclerViewAdapter creates for each MyLecturersItem row. It binds the row
 * layout once and attaches a ChooseListItemVModel to it. On each bind it loads the lecturer photo
 * and refreshes the view model's fields.
 */
package com.taobao.tdvideo.main.chooseman;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.taobao.tdvideo.databinding.ListItemChoosepeopleBinding;
import com.taobao.tdvideo.main.chooseman.model.MyLecturersItem;

public class ChooselistViewHolder extends RecyclerView.ViewHolder implements IDataBinder<MyLecturersItem> {
    private final ListItemChoosepeopleBinding dataBinding;
    private final ChooseListItemVModel viewmodel;

    public ChooselistViewHolder(View itemView) {
        super(itemView);
        dataBinding = DataBindingUtil.bind(itemView);
        // The row view's context goes to the view model, whose click handler casts it to Activity;
        // no parent event service is given.
        viewmodel = new ChooseListItemVModel(dataBinding.getRoot().getContext(), null);
        // 绑定布局中的 viewmodel 变量
        dataBinding.setVariable(2, viewmodel);
    }

    @Override
    public void bindDataToBinder(MyLecturersItem listItem, int position, int totalCount) {


        // With no photo, the image view is cleared.
        if(listItem != null && !TextUtils.isEmpty(listItem.photo)) {
            Uri uri = Uri.parse(listItem.photo);
            dataBinding.listItemAnwser.setImageURI(uri);
        } else {
            // Clearing matters because holders are recycled, so a row without a photo would
            // otherwise keep the previous row's image.
            dataBinding.listItemAnwser.setImageURI((Uri) null);
        }

        viewmodel.bindData(listItem, position, totalCount);
    }

}
