/*
 * Binds one course card inside the horizontal home list. The constructor binds the item layout
 * with data binding and makes one HomeCourseToPlayViewModel, which serves every item this holder
 * later shows. On each bind, it loads the course picture into the card's image view and hands the
 * item, position and payload count to that view model.
 */
package com.taobao.tdvideo.main.home.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.alibaba.android.anyimageview.AnyImageViewParam;
import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.utils.Utils;
import com.taobao.tdvideo.databinding.ListItemHomeToplayCourceBinding;
import com.taobao.tdvideo.main.home.model.HomeCourseListViewItem;
import com.taobao.tdvideo.main.home.viewmodel.HomeCourseToPlayViewModel;

/**
 * 即刻播放的课程模板
 */
public class HomeCourseToPlayItemViewHolder extends RecyclerView.ViewHolder implements IDataBinder<HomeCourseListViewItem> {

    private ListItemHomeToplayCourceBinding viewBinding;
    private HomeCourseToPlayViewModel viewModel;

    public HomeCourseToPlayItemViewHolder(View itemView) {
        super(itemView);
        // The binding must exist before the view model is made, because the view model's context
        // comes from the binding's root view.
        viewBinding = DataBindingUtil.bind(itemView);
        viewModel = new HomeCourseToPlayViewModel(viewBinding.getRoot().getContext(), null);
        viewBinding.setVariable(1, viewModel);
    }

    @Override
    public void bindDataToBinder(HomeCourseListViewItem homeTodayDataItem, int position, int payloadCount) {
        Context mContext = viewBinding.getRoot().getContext();
        // If the item is null or has no picture, nothing is rendered, so a recycled card keeps the
        // image from its last bind.
        if (homeTodayDataItem != null && !TextUtils.isEmpty(homeTodayDataItem.courseInfo.coursePic)) {
            // As in the three-image banner, the picture path gets an https: prefix before it is
            // parsed.
            Uri uri = Uri.parse("https:" + homeTodayDataItem.courseInfo.coursePic);
            AnyImageViewParam anyImageViewParam = new AnyImageViewParam();
            anyImageViewParam.setPlaceholderImage(R.mipmap.ic_default_bg);
            anyImageViewParam.setFailureImage(R.drawable.uik_list_logo);
            anyImageViewParam.setImageURI(uri);
            viewBinding.listItemHomeCourseImage.render(anyImageViewParam);
        }
        // Runs even when the item is null or has no picture, so the view model sees every bind.
        viewModel.bindData(homeTodayDataItem, position, payloadCount);

        RelativeLayout.LayoutParams liveTimeLayoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        liveTimeLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        liveTimeLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.list_item_home_course_time_semicolon);
        liveTimeLayoutParams.setMargins(Utils.dp2px(mContext, 8), 0, 0, 0);

    }
}
