/*
 * Binds one question row in a list. The constructor lets ButterKnife inject the four text views.
 * bindDataToBinder fills the title with an optional tag image, then the answer text, helpful count
 * and view count. It also sets a click listener that opens the question's detail screen and
 * records analytics.
 */
package com.taobao.tdvideo.wendao;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.utils.GlobalUtils;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.core.views.VerticalImageSpan;
import com.taobao.tdvideo.wendao.model.QuestionModel;
import com.taobao.tdvideo.wendao.question.QuestionDetailActivity;

public class AnswererProfileQuestionViewHolder extends RecyclerView.ViewHolder implements IDataBinder<QuestionModel> {
    @InjectView(R.id.text_title)
    TextView mTitleView;
    @InjectView(R.id.text_detail)
    TextView mDetailView;
    @InjectView(R.id.text_agree)
    TextView mAgreeView;
    @InjectView(R.id.text_read)
    TextView mReadView;

    public AnswererProfileQuestionViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }

    @Override
    public void bindDataToBinder(final QuestionModel model, int viewType, int position) {

        // The title is built by appending, so setQuestionTagImage clears it first.
        setQuestionTagImage(model, mTitleView);

        mDetailView.setText("回答：" + model.getAnswerContent());
        mAgreeView.setText(model.getPraiseNumber() + "人觉得有用");
        mReadView.setText(model.getBrowseCnt() + "人浏览");

        // A new listener is set on every bind and captures this model, so a recycled row opens the
        // question it currently shows.
        itemView.setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                QuestionDetailActivity.start(v.getContext(), model.getId());
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.DA_ZHU_PROFILE_XIANG_QING);
                //问题详情
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.DA_ZHU_PROFILE_QUESTION_DETAIL);
            }
        });
    }

    private void setQuestionTagImage(QuestionModel model, TextView textView) {
        // Cleared first because the steps below only append, and a recycled row would otherwise
        // keep its previous title.
        textView.setText("");
        // Top is checked before essence, so a question flagged as both shows only the hot tag.
        // Tagged titles get a space between the image and the text.
        if ("true".equalsIgnoreCase(model.getIsTop())) {
            setLeftPaddingDrawable(textView, R.mipmap.ic_hot_tag);
            textView.append(" " + GlobalUtils.toSafeString((Object) model.getContent()));
        } else if ("true".equalsIgnoreCase(model.getIsSsence())) {
            setLeftPaddingDrawable(textView, R.mipmap.ic_essence_tag);
            textView.append(" " + GlobalUtils.toSafeString((Object) model.getContent()));
        } else {
            textView.append(GlobalUtils.toSafeString((Object) model.getContent()));
        }
    }

    public void setLeftPaddingDrawable(TextView textView, int drawableResId) {
        // The four spaces only reserve characters; the image span replaces all of them, so none is
        // drawn as text.
        SpannableString paddingStr = new SpannableString("    ");
        Drawable drawableLeft = textView.getResources().getDrawable(drawableResId);
        //下面这一步必须要做,否则不显示
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        VerticalImageSpan span = new VerticalImageSpan(drawableLeft);
        //用这个drawable对象代替空格字符串
        paddingStr.setSpan(span, 0, "    ".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(paddingStr);
    }
}
