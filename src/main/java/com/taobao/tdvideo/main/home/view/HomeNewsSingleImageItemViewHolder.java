/*
 * Binds a HomeNewsItem into a single-image news row, which shows either a section title bar or a
 * content block. For content rows it loads the cover from converUrl, or resets to the placeholder
 * when there is none. It then passes the item to a HomeNewsSingleImageItemViewModel for the other
 * fields. Header rows skip both steps and show only the title bar.
 */
package com.taobao.tdvideo.main.home.view;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.anyimageview.AnyImageViewParam;
import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.databinding.ListItemHomeNewsSingleImageBinding;
import com.taobao.tdvideo.main.home.model.HomeNewsItem;
import com.taobao.tdvideo.main.home.viewmodel.HomeNewsSingleImageItemViewModel;

/**
 * 最新动态列表的ViewHolder
 */
public class HomeNewsSingleImageItemViewHolder extends RecyclerView.ViewHolder implements IDataBinder<HomeNewsItem> {
    private ListItemHomeNewsSingleImageBinding viewBinding;
    private HomeNewsSingleImageItemViewModel viewModel;

    /**
     * The context comes from the caller and is given to the view model, rather than being taken
     * from the row view.
     */
    public HomeNewsSingleImageItemViewHolder(View itemView, Context context) {
        super(itemView);
        viewBinding = DataBindingUtil.bind(itemView);
        viewModel = new HomeNewsSingleImageItemViewModel(context, null);

        // Attaches the view model to the layout as binding variable id 1.
        viewBinding.setVariable(1, viewModel);
    }

    @Override
    public void bindDataToBinder(HomeNewsItem homeNewsItem, int position, int totalCount) {
        // Both halves are looked up by id on each bind, and exactly one of them is made visible
        // per row.
        View titleBar = viewBinding.getRoot().findViewById(R.id.list_item_home_news_single_image_title_bar);
        View content = viewBinding.getRoot().findViewById(R.id.list_item_home_news_single_image_content);
        if (homeNewsItem.isHeader) {
            titleBar.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        } else {
            titleBar.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);

            // Without a cover URL the image is cleared to the placeholder, so a recycled row does
            // not keep its previous picture.
            if (null != homeNewsItem && !TextUtils.isEmpty(homeNewsItem.converUrl)) {

                Uri contentImageUri = Uri.parse("https:" + homeNewsItem.converUrl);

                AnyImageViewParam anyImageViewParam = new AnyImageViewParam();
                anyImageViewParam.setPlaceholderImage(R.mipmap.ic_default_bg);
                anyImageViewParam.setFailureImage(R.drawable.uik_list_logo);
                anyImageViewParam.setImageURI(contentImageUri);
                viewBinding.listItemHomeNewsSingleImage.render(anyImageViewParam);
            } else {
                AnyImageViewParam anyImageViewParam = new AnyImageViewParam();
                anyImageViewParam.setPlaceholderImage(R.mipmap.ic_default_bg);
                viewBinding.listItemHomeNewsSingleImage.render(anyImageViewParam);
                viewBinding.listItemHomeNewsSingleImage.setImageURI((Uri) null);
            }

            // 根据ViewModel设置其他view的值.
            viewModel.bindData(homeNewsItem, position, totalCount);
        }
    }
}
