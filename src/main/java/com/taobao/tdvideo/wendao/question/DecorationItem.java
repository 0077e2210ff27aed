/*
 * Supplies a blank spacer row for a multi-type list. It only names a layout, and convert binds
 * nothing because the spacer shows no data.
 */
package com.taobao.tdvideo.wendao.question;

import android.support.annotation.NonNull;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.ui.multitypeadatpter.base.MultiItemView;
import com.taobao.tdvideo.ui.multitypeadatpter.base.ViewHolder;
import com.taobao.tdvideo.wendao.question.model.DecorationModel;

/**
 * 空白占位item
 */

public class DecorationItem extends MultiItemView<DecorationModel> {
    @NonNull
    @Override
    public int getLayoutId() {
        return R.layout.view_question_detail_item_decoration;
    }

    @Override
    public void convert(@NonNull ViewHolder holder, @NonNull DecorationModel item, int position) {

    }


}
