/*
 * Binds a HomeNewsItem into a news row with up to three images. As in the single-image holder, a
 * header item shows only the title bar. A content item first hides all three image slots, then
 * splits converUrl on commas and renders and reveals one slot per path through setImageUrl.
 * Finally it hands the item to a HomeNewsSingleImageItemViewModel for the row's other views.
 */
package com.taobao.tdvideo.main.home.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anyimageview.AnyImageViewParam;
import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.databinding.ListItemHomeNewsTrippleImageBinding;
import com.taobao.tdvideo.main.home.model.HomeNewsItem;
import com.taobao.tdvideo.main.home.viewmodel.HomeNewsSingleImageItemViewModel;

/**
 * 图片多的时候使用这个ViewHolder
 */
public class HomeNewsTrippleImageItemViewHolder extends RecyclerView.ViewHolder implements IDataBinder<HomeNewsItem> {
    private ListItemHomeNewsTrippleImageBinding viewBinding;
    /**
     * This is the same view model type the single-image holder uses to fill its other views.
     */
    private HomeNewsSingleImageItemViewModel viewModel;

    public HomeNewsTrippleImageItemViewHolder(View itemView, Context context) {
        super(itemView);
        viewBinding = DataBindingUtil.bind(itemView);
        viewModel = new HomeNewsSingleImageItemViewModel(context, null);

        // Attaches the view model to the layout as binding variable id 1.
        viewBinding.setVariable(1, viewModel);
    }

    @Override
    public void bindDataToBinder(HomeNewsItem homeNewsItem, int position, int totalCount) {
        View titleBar = viewBinding.getRoot().findViewById(R.id.list_item_home_news_tripple_image_title_bar);
        View content = viewBinding.getRoot().findViewById(R.id.list_item_home_news_tripple_image_content);
        if (homeNewsItem.isHeader) {
            titleBar.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
            // All three slots are reset to INVISIBLE on every bind, so a recycled row never shows
            // images left over from its previous item. INVISIBLE rather than GONE keeps each
            // slot's space in the layout.
            viewBinding.listItemHomeNewsTrippleImageLeft.setVisibility(View.INVISIBLE);
            viewBinding.listItemHomeNewsTrippleImageMid.setVisibility(View.INVISIBLE);
            viewBinding.listItemHomeNewsTrippleImageRight.setVisibility(View.INVISIBLE);

            // With no converUrl, all three slots stay hidden and only the view model's fields are
            // bound.
            if (null != homeNewsItem && !TextUtils.isEmpty(homeNewsItem.converUrl)){
                // converUrl may hold several comma-separated paths. Only the first three are used,
                // for left, middle and right. For example, "//a,//b" fills left and middle and
                // hides the right image.
                String urls[] = homeNewsItem.converUrl.split(",");
                if (null != urls) {
                    if (urls.length >= 1) {
                        // Each path gets the "https:" prefix, so the parts are expected to be
                        // scheme-relative, for example "//img/a.jpg".
                        Uri contentImageUri = Uri.parse("https:" + urls[0]);
                        setImageUrl(viewBinding.listItemHomeNewsTrippleImageLeft, contentImageUri);
                    }

                    if (urls.length >= 2) {
                        Uri contentImageUri = Uri.parse("https:" + urls[1]);
                        setImageUrl(viewBinding.listItemHomeNewsTrippleImageMid, contentImageUri);
                    }

                    // Paths beyond the third are ignored.
                    if (urls.length >= 3) {
                        Uri contentImageUri = Uri.parse("https:" + urls[2]);
                        setImageUrl(viewBinding.listItemHomeNewsTrippleImageRight, contentImageUri);
                    }
                }
            }

            // 根据ViewModel设置其他view的值.
            viewModel.bindData(homeNewsItem, position, totalCount);
        }
    }

    /**
     * 设置显示图片的url
     * @param anyImageView 组件
     * @param contentImageUri 图片的url
     */
    private void setImageUrl(AnyImageView anyImageView, Uri contentImageUri) {
        // A null view or URI leaves that slot INVISIBLE, as set in bindDataToBinder.
        if (null != anyImageView && null != contentImageUri) {
            AnyImageViewParam anyImageViewParam = new AnyImageViewParam();
            anyImageViewParam.setPlaceholderImage(R.mipmap.ic_default_bg);
            anyImageViewParam.setFailureImage(R.drawable.uik_list_logo);
            anyImageViewParam.setImageURI(contentImageUri);
            anyImageView.render(anyImageViewParam);
            // The slot is revealed only here, after its image request is set up; this is what
            // undoes the INVISIBLE reset for slots that receive a path.
            anyImageView.setVisibility(View.VISIBLE);
        }
    }
}
