/*
 * Binds one course row: the view binding and a CourseItemViewModel are made once per holder and
 * reused each time the adapter rebinds it. bindDataToBinder loads the cover image directly, then
 * passes the item to the view model for the text fields.
 */
package com.taobao.tdvideo.main.course.view;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.anyimageview.AnyImageViewParam;
import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.databinding.ListItemCourseBinding;
import com.taobao.tdvideo.main.course.model.CourseListViewItem;
import com.taobao.tdvideo.main.course.viewmodel.CourseItemViewModel;

public class CourseItemViewHolder extends RecyclerView.ViewHolder implements IDataBinder<CourseListViewItem> {
    private ListItemCourseBinding viewBinding;
    private CourseItemViewModel viewModel;

    public CourseItemViewHolder(View itemView) {
        super(itemView);
        viewBinding = DataBindingUtil.bind(itemView);
        // No parent event service is given, so this item view model has none to dispatch to.
        viewModel = new CourseItemViewModel(viewBinding.getRoot().getContext(), null);
        // binding variable id of the view model
        viewBinding.setVariable(1, viewModel);
    }

    @Override
    public void bindDataToBinder(CourseListViewItem data, int position, int totalCount) {
        // Without a coursePic, the image is cleared to the placeholder so a recycled holder does
        // not keep the image of the item it showed before.
        if (data != null && data.courseInfo != null && !TextUtils.isEmpty(data.courseInfo.coursePic)) {
            //加载图片
            Uri uri = Uri.parse("https:" + data.courseInfo.coursePic);
            // coursePic has no scheme, so "https:" is prefixed; the placeholder shows while
            // loading and the logo image shows if loading fails.
            AnyImageViewParam param = new AnyImageViewParam();
            param.setPlaceholderImage(R.mipmap.ic_default_bg);
            param.setFailureImage(R.drawable.uik_list_logo);
            param.setImageURI(uri);
            viewBinding.listItemCourseImage.render(param);
        } else {
            AnyImageViewParam param = new AnyImageViewParam();
            param.setPlaceholderImage(R.mipmap.ic_default_bg);
            viewBinding.listItemCourseImage.render(param);
            viewBinding.listItemCourseImage.setImageURI((Uri) null);
        }
        // The view model reads courseInfo and courseStatisticsInfo without null checks, so data
        // must be non-null here even though the image branch allows null.
        viewModel.bindData(data, position, totalCount);
    }
}
