/*
 * RecyclerView holder for one my-course row. It binds the item layout through data binding and
 * creates one MyCourseViewModel in the constructor, which it reuses for every item it binds.
 * bindDataToBinder loads the course picture into the image view itself, then hands the item and
 * its position to the view model.
 */
package com.taobao.tdvideo.mycourse.view;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.anyimageview.AnyImageViewParam;
import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.databinding.ListItemMyCourseBinding;
import com.taobao.tdvideo.mycourse.model.MyCourseListViewItem;
import com.taobao.tdvideo.mycourse.viewmodel.MyCourseViewModel;

public class MyCourseItemViewHolder extends RecyclerView.ViewHolder implements IDataBinder<MyCourseListViewItem> {
    // 数据View
    private ListItemMyCourseBinding viewBinding;
    // 数据Model
    private MyCourseViewModel viewModel;

    /**
     * 构造
     *
     * @param itemView 数据项View
     */
    public MyCourseItemViewHolder(View itemView) {
        super(itemView);
        // 绑定数据View
        viewBinding = (ListItemMyCourseBinding) DataBindingUtil.bind(itemView);
        // 创建数据Model
        viewModel = new MyCourseViewModel(viewBinding.getRoot().getContext(), null);
        // 设置数据Model
        viewBinding.setVariable(2, viewModel);
    }

    /**
     * 绑定数据到数据项缓存中
     *
     * @param data 数据
     * @param position 序号
     * @param totalCount 总数
     */
    @Override
    public void bindDataToBinder(MyCourseListViewItem data, int position, int totalCount) {
        // The picture is rendered only for a non-null item with a non-empty itemPicUrl; otherwise
        // the view keeps its previous image, while the view model is still called, even with null.
        if(data != null && !TextUtils.isEmpty(data.itemPicUrl)) {
            Uri imgUrl = Uri.parse("https:" + data.itemPicUrl);
			AnyImageViewParam param = new AnyImageViewParam();
			param.setPlaceholderImage(R.mipmap.ic_default_bg);
			param.setFailureImage(R.drawable.uik_list_logo);
			param.setImageURI(imgUrl);
			viewBinding.listItemMyCourseImage.render(param);
        }

        viewModel.bindData(data, position, totalCount);
    }
}
