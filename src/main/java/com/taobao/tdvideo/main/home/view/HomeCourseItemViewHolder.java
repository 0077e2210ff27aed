/*
 * Binds a HomeCourseListViewItem into a latest-course list row. The constructor binds the row
 * layout once and attaches a HomeCourseViewModel to it. Each bindDataToBinder call sizes and loads
 * the cover image, then hands the item to that view model for the remaining fields. It then
 * restyles the live-time and description badges red or grey from isLive. Layout parameters and
 * padding for both badges are rebuilt on every bind, after their backgrounds are set.
 */
package com.taobao.tdvideo.main.home.view;

import android.app.Activity;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.android.anyimageview.AnyImageViewParam;
import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.TDVideoApplication;
import com.taobao.tdvideo.core.utils.Utils;
import com.taobao.tdvideo.databinding.ListItemHomeCourseBinding;
import com.taobao.tdvideo.main.home.model.HomeCourseListViewItem;
import com.taobao.tdvideo.main.home.viewmodel.HomeCourseViewModel;

/**
 * 最新课程列表的ViewHolder
 */
public class HomeCourseItemViewHolder extends RecyclerView.ViewHolder implements IDataBinder<HomeCourseListViewItem> {
    private ListItemHomeCourseBinding viewBinding;
    private HomeCourseViewModel viewModel;

    public HomeCourseItemViewHolder(View itemView) {
        super(itemView);
        viewBinding = DataBindingUtil.bind(itemView);
        viewModel = new HomeCourseViewModel(viewBinding.getRoot().getContext(), null);

        // Registers the view model with the binding under variable id 1, so the layout's binding
        // expressions can read it.
        viewBinding.setVariable(1, viewModel);
    }

    @Override
    public void bindDataToBinder(HomeCourseListViewItem homeCourseListViewItem, int position, int totalCount) {
        Context context = viewBinding.getRoot().getContext();
        // When coursePic is empty, the image view keeps whatever size and picture it already had.
        if (null != homeCourseListViewItem && !TextUtils.isEmpty(homeCourseListViewItem.courseInfo.coursePic)) {
            // Requires the row's context to be an Activity whose Application is
            // TDVideoApplication, because screenWidth is read from there.
            int screenWidth = ((TDVideoApplication)(((Activity) context).getApplication())).screenWidth;

            // The cover spans the full screen width at a 7:4 ratio with integer division; for
            // example, a width of 1080 gives 4320 / 7 = 617 px.
            int viewHeight = (screenWidth * 4) / 7;

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, viewHeight);
            viewBinding.listItemHomeCourseImage.setLayoutParams(params);

            // coursePic is prefixed with "https:", so it is expected as a scheme-relative path
            // such as "//host/pic.jpg".
            Uri contentImageUri = Uri.parse("https:" + homeCourseListViewItem.courseInfo.coursePic);

            AnyImageViewParam anyImageViewParam = new AnyImageViewParam();
            anyImageViewParam.setPlaceholderImage(R.mipmap.ic_default_bg);
            anyImageViewParam.setFailureImage(R.drawable.uik_list_logo);
            anyImageViewParam.setImageURI(contentImageUri);
            viewBinding.listItemHomeCourseImage.render(anyImageViewParam);
        }

        // 根据homeCourseListViewItem设置其他view的值.
        viewModel.bindData(homeCourseListViewItem, position, totalCount);

        // Live courses get red backgrounds on both badges; all other courses get grey.
        if (homeCourseListViewItem.isLive) {
            viewBinding.listItemHomeCourseTitleLiveTimeBg.setBackgroundResource(R.drawable.shape_tw_red);
            viewBinding.listItemHomeCourseTitleLiveDescBg.setBackgroundResource(R.drawable.shape_tw_empty_red);
        } else {
            viewBinding.listItemHomeCourseTitleLiveTimeBg.setBackgroundResource(R.drawable.shape_tw_grey);
            viewBinding.listItemHomeCourseTitleLiveDescBg.setBackgroundResource(R.drawable.shape_tw_empty_grey);
        }

        // A fresh RelativeLayout.LayoutParams places the time badge vertically centred, to the
        // right of the time separator view, with an 8dp left margin.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.list_item_home_course_time_semicolon);
        layoutParams.setMargins(Utils.dp2px(context, 8), 0, 0, 0);
        viewBinding.listItemHomeCourseTitleLiveTimeBg.setLayoutParams(layoutParams);
        // Padding is set after the background swap above, because a background drawable that
        // carries its own padding replaces the view's padding. Setting it here keeps 11dp on the
        // sides and 6dp top and bottom on every bind.
        viewBinding.listItemHomeCourseTitleLiveTimeBg.setPadding(Utils.dp2px(context, 11), Utils.dp2px(context, 6),
                Utils.dp2px(context, 11), Utils.dp2px(context, 6));


        RelativeLayout.LayoutParams descLayoutParams = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        descLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The description badge is pinned to the parent's right edge with a 15dp right margin, and
        // gets the same padding as the time badge.
        descLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        descLayoutParams.setMargins(Utils.dp2px(context, 8), 0, Utils.dp2px(context, 15), 0);
        viewBinding.listItemHomeCourseTitleLiveDescBg.setLayoutParams(descLayoutParams);
        viewBinding.listItemHomeCourseTitleLiveDescBg.setPadding(Utils.dp2px(context, 11), Utils.dp2px(context, 6),
                Utils.dp2px(context, 11), Utils.dp2px(context, 6));
    }
}
