/*
 * Holds one search-result row: it binds the row layout, creates one CourseQueryItemViewModel per
 * holder, and on each bind renders the course image before handing the item to that view model.
 * The view model is reused across every item the holder is recycled for.
 */
package com.taobao.tdvideo.main.search;

import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.anyimageview.AnyImageViewParam;
import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.databinding.ListItemQueryCourseBinding;

public class CourseQueryItemViewHolder extends RecyclerView.ViewHolder implements IDataBinder<CourseQueryListViewItem> {

    private ListItemQueryCourseBinding viewBinding;
    private CourseQueryItemViewModel viewModel;

    public CourseQueryItemViewHolder(View itemView) {
        super(itemView);
        viewBinding = DataBindingUtil.bind(itemView);
        viewModel = new CourseQueryItemViewModel(viewBinding.getRoot().getContext(), null);
        // Attaches the view model to the layout under binding variable id 1.
        viewBinding.setVariable(1, viewModel);
    }

    @Override
    public void bindDataToBinder(CourseQueryListViewItem data, int position, int totalCount) {
        if(data != null) {
            Uri uri = Uri.parse("https:" + data.coursePic);

            AnyImageViewParam param = new AnyImageViewParam();
            param.setPlaceholderImage(R.mipmap.ic_default_bg);
            param.setFailureImage(R.drawable.uik_list_logo);
            param.setImageURI(uri);

            viewBinding.listItemCourseImage.render(param);
        }
        // Runs whether or not data was null.
        viewModel.bindData(data, position, totalCount);
    }

}
