/*
 * Adapter item view that shows a QuestionText as a plain text row. It inflates the text-only
 * layout, writes the content with line-break tags turned into spaces, then linkifies the TextView.
 */
package com.taobao.tdvideo.wendao.question.model;

import android.support.annotation.NonNull;
import android.widget.TextView;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.utils.GlobalUtils;
import com.taobao.tdvideo.ui.multitypeadatpter.base.MultiItemView;
import com.taobao.tdvideo.ui.multitypeadatpter.base.ViewHolder;
import com.taobao.tdvideo.wendao.compat.LinkifySpannableUtils;

public class QuestionTextContent extends MultiItemView<QuestionText> {

    @Override
    @NonNull
    public int getLayoutId() {
        return R.layout.question_only_text_item;
    }

    @Override
    public void bindView(@NonNull ViewHolder holder, @NonNull QuestionText data, int position) {
        TextView content = (TextView) holder.getView(R.id.only_content);
        // Each literal "</br>" becomes one space, so "a</br>b" shows as "a b".
        content.setText(GlobalUtils.asString(data.content).replaceAll("</br>", " "));
        // Called after setText because it is given the view rather than the string, so it works on
        // whatever text the view holds.
        LinkifySpannableUtils.getInstance().linkify(content.getContext(), content);
    }
}
