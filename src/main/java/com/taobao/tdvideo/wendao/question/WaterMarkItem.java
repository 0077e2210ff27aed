/*
 * A multi-type list item whose data is the text itself, shown in the waterMark view of its own
 * layout.
 */
package com.taobao.tdvideo.wendao.question;

import android.support.annotation.NonNull;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.ui.multitypeadatpter.base.MultiItemView;
import com.taobao.tdvideo.ui.multitypeadatpter.base.ViewHolder;

public class WaterMarkItem extends MultiItemView<String> {

    public WaterMarkItem() {
    }

    @Override
    @NonNull
    public int getLayoutId() {
        return R.layout.view_question_water_mark_item;
    }

    @Override
    public void bindData(@NonNull final ViewHolder holder, @NonNull String shadow, int position) {
        // This only sets the text; the row has no click handling.
        holder.setText(R.id.waterMark, shadow);
    }
}
