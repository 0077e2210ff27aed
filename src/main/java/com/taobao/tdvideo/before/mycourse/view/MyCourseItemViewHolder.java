/*
 * A recycler view holder for a course row that uses data binding. It creates one MyCourseViewModel
 * per holder and binds it to the layout. On each bind it loads the picture itself, then passes the
 * item with its position and the total to the view model.
 */
package com.taobao.tdvideo.before.mycourse.view;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.anyimageview.AnyImageViewParam;
import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.mycourse.model.MyCourseListViewItem;
import com.taobao.tdvideo.before.mycourse.viewmodel.MyCourseViewModel;
import com.taobao.tdvideo.databinding.ListItemMyCourseBinding;

public class MyCourseItemViewHolder extends RecyclerView.ViewHolder implements IDataBinder<MyCourseListViewItem> {

    private ListItemMyCourseBinding viewBinding;
    private MyCourseViewModel viewModel;

    public MyCourseItemViewHolder(View itemView) {
        super(itemView);
        viewBinding = (ListItemMyCourseBinding) DataBindingUtil.bind(itemView);
        // A single view model is reused for every item this holder binds; bindItem refreshes it
        // each time.
        viewModel = new MyCourseViewModel(viewBinding.getRoot().getContext(), null);
        // binding variable id of the view model
        viewBinding.setVariable(2, viewModel);
    }

    @Override
    public void bindDataToBinder(MyCourseListViewItem itemViewData, int position, int total) {

        // With a null item or an empty picture URL, image loading is skipped; the view model still
        // receives the item, even when it is null.
        if (itemViewData != null && !TextUtils.isEmpty(itemViewData.itemPicUrl)) {
            // The stored URL has no scheme, so https: is prefixed; a value starting with //
            // becomes an https address.
            Uri imgUri = Uri.parse("https:" + itemViewData.itemPicUrl);
            AnyImageViewParam param = new AnyImageViewParam();
            param.setPlaceholderImage(R.mipmap.ic_default_bg);
            param.setFailureImage(R.drawable.uik_list_logo);
            param.setImageURI(imgUri);
            viewBinding.image.render(param);
        }

        viewModel.bindItem(itemViewData, position, total);
    }
}
