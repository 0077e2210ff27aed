/*
 * Lists classes, showing for each its title, the price text from genPriceStr and its cover image,
 * with row numbers counting down from the list size.
 */
package com.taobao.tdvideo.video.adapter;

import android.support.annotation.Nullable;

import com.alibaba.android.anyimageview.AnyImageView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.taobao.tdvideo.core.utils.AnyImageLoadHelper;
import com.taobao.tdvideo.video.R;
import com.taobao.tdvideo.video.model.ClassModel;

import java.util.List;

public class ClassAdapter extends BaseQuickAdapter<ClassModel, BaseViewHolder> {


    public ClassAdapter(@Nullable List<ClassModel> data) {
        super(R.layout.tdlive_item_class, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassModel item) {
        helper.setText(R.id.title, item.title);
        helper.setText(R.id.price, item.genPriceStr());
        // Numbers count down: with 5 items, position 0 shows 5 and position 4 shows 1.
        helper.setText(R.id.index, String.valueOf(getData().size() - helper.getAdapterPosition()));
        AnyImageLoadHelper.loadImage((AnyImageView) helper.getView(R.id.cover_image), item.coverImage);
    }
}
