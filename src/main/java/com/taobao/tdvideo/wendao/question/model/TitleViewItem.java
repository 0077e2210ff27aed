/*
 * Adapter item view that renders a question header: title text with an optional top or essence
 * icon, an image strip, an optional description, an asker line with a formatted date, a divider
 * and a shop summary line. bindView fetches every child view from the holder and calls the helper
 * binders in turn. The showDivider flag set at construction does two jobs: it shows the divider
 * and also hides the shop summary. Tapping an image posts an OpenImagePreviewEvent on the default
 * EventBus with the tapped index and the full url list.
 */
package com.taobao.tdvideo.wendao.question.model;

import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.core.external.utils.DateUtils;
import com.taobao.tdvideo.core.utils.GlobalUtils;
import com.taobao.tdvideo.core.views.VerticalImageSpan;
import com.taobao.tdvideo.ui.multitypeadatpter.base.MultiItemView;
import com.taobao.tdvideo.ui.multitypeadatpter.base.ViewHolder;
import com.taobao.tdvideo.wendao.question.QuestionImageView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TitleViewItem extends MultiItemView<ReplyInfo.ReplyQuestion> {
    /**
     * Fixed per instance by the constructor and read on every bind.
     */
    boolean showDivider = false;

    public TitleViewItem(boolean showDivider) {
        this.showDivider = showDivider;
    }

    @Override
    @NonNull
    public int getLayoutId() {
        return R.layout.view_question_title_item;
    }

    @Override
    public void bindView(@NonNull ViewHolder holder, @NonNull ReplyInfo.ReplyQuestion data, int position) {
            final TextView contentView = (TextView) holder.getView(R.id.question_title);
            final QuestionImageView imagesView = (QuestionImageView) holder.getView(R.id.question_images_view);
            final View desLayout = holder.getView(R.id.quest_des_layout);
            final TextView desView = (TextView) holder.getView(R.id.question_des);
            final TextView name = (TextView) holder.getView(R.id.name);
            final TextView time = (TextView) holder.getView(R.id.time);

            bindQuestionText(contentView, data);

            bindImages(imagesView, data.imgUrl);

            // Hides the whole description layout, not just the text, when the description is null
            // or empty.
            if (!TextUtils.isEmpty(data.description)) {
                desLayout.setVisibility(View.VISIBLE);
                desView.setText(data.description);
            } else {
                desLayout.setVisibility(View.GONE);
            }

            // Both branches format questionTime with the same year-month-day pattern. Only the
            // name label differs: the self-asked case uses a fixed first-person label instead of
            // questionName.
            if (data.isSelfAsk) {
                name.setText("我提问于");
                time.setText(DateUtils.formatDateString(data.questionTime, "yyyy年MM月dd日"));
            } else {
                name.setText(data.questionName + "提问于");
                time.setText(DateUtils.formatDateString(data.questionTime, "yyyy年MM月dd日"));
            }
            holder.getView(R.id.line).setVisibility(showDivider ? View.VISIBLE : View.GONE);

            // Passing showDivider as isFromShopDetail means a visible divider always goes with a
            // hidden shop line.
            bindShopDetail((TextView) holder.getView(R.id.tv_shop_detail), data.shop, showDivider);

    }

    /**
     * Builds a line of shop title, category and seller count joined by " · ", and hides it when
     * called from shop detail or when shop is null. A missing category gets fixed placeholder
     * text, but a missing title is simply skipped. The line then starts with the separator: an
     * empty title, category "X" and sum 12 give " · X · " followed by formatNumber(12).
     */
    private void bindShopDetail(TextView shopView, ReplyInfo.ShopBean shop, boolean isFromShopDetail) {
        if (isFromShopDetail || null == shop) {
            shopView.setVisibility(View.GONE);
        } else {
            StringBuilder decString = new StringBuilder();
            if (!TextUtils.isEmpty(shop.getTitle()))
                decString.append(GlobalUtils.asString(shop.getTitle()));
            if (!TextUtils.isEmpty(shop.getCatName())) {
                decString.append(" · ").append(GlobalUtils.asString(shop.getCatName()));
            } else {
                decString.append(" · ").append("暂无类目");
            }
            decString.append(" · ").append(GlobalUtils.formatNumber(shop.getSellerSum()));
            shopView.setText(decString.toString());
            shopView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener captures the same urls list passed to setImageData, so the posted event pairs
     * the clicked position with exactly the images shown.
     */
    private void bindImages(QuestionImageView imageView, final List<String> urls) {
        imageView.setImageData(urls);
        imageView.setOnClickItemListener(new QuestionImageView.OnClickItemListener() {
            @Override
            public void onItemClick(int position) {
                EventBus.getDefault().post(new OpenImagePreviewEvent(position, urls));
            }
        });
    }

    /**
     * Clearing first is needed because the appends below would otherwise add to text left from an
     * earlier bind. isTop is checked before isSsence, so at most one icon is added. The length
     * check tells whether an icon went in: if so, the content follows after a space; otherwise it
     * simply becomes the text.
     */
    public void bindQuestionText(TextView tv, ReplyInfo.ReplyQuestion question) {

        tv.setText("");
        if (question.isTop) {
            appendTagIcon(tv, R.mipmap.ic_hot_tag);
        } else if (question.isSsence) {
            appendTagIcon(tv, R.mipmap.ic_essence_tag);
        }
        if (tv.getText().toString().length() > 0) {
            tv.append(" " + GlobalUtils.asString(question.content));
        } else {
            tv.setText(GlobalUtils.asString(question.content));
        }
    }

    /**
     * Every character of the placeholder string is covered by one VerticalImageSpan, so the
     * drawable shows in place of the text. Bounds are set to the drawable's minimum width and
     * height so the span has a size to draw.
     */
    private void appendTagIcon(TextView tv, int resourceId) {
        String oTag = "xxxxx";
        SpannableString ss = new SpannableString(oTag);
        Drawable d = tv.getResources().getDrawable(resourceId);
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        VerticalImageSpan span = new VerticalImageSpan(d);
        ss.setSpan(span, 0, oTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.append(ss);
    }
}
