/*
 * Binds one QuestionModel to a list row in one of two ways. A plain question fills the lecturer
 * avatar, title line, question text with an optional tag icon, and a browse and praise line, and
 * it wires clicks to the detail and profile screens. A model that carries an external object,
 * meaning one of the placeholder rows the featured fragment inserts, hides that layout and passes
 * the object as a list to AnswerProfileAdvertView.
 */
package com.taobao.tdvideo.wendao;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.utils.AnyImageLoadHelper;
import com.taobao.tdvideo.core.utils.GlobalUtils;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.core.views.VerticalImageSpan;
import com.taobao.tdvideo.mine.model.LecturerType;
import com.taobao.tdvideo.wendao.model.QuestionModel;
import com.taobao.tdvideo.wendao.question.QuestionDetailActivity;

import java.util.List;

class QuestionsAnswersViewHolder extends RecyclerView.ViewHolder implements IDataBinder<QuestionModel> {
    public QuestionsAnswersViewHolder(View view) {
        super(view);
        ButterKnife.inject(this, view);
    }

    @InjectView(R.id.user_head)
    ImageView userHead;
    @InjectView(R.id.user_title)
    TextView userTitle;
    @InjectView(R.id.question_title)
    TextView questionTitle;
    @InjectView(R.id.text_info)
    TextView textInfo;
    @InjectView(R.id.item_layout)
    LinearLayout itemLayout;
    @InjectView(R.id.answer_profile_advert_view)
    AnswerProfileAdvertView profileAdvertView;

    @Override
    public void bindDataToBinder(final QuestionModel model , int i, int i2) {

        // Rows are recycled, so each branch sets the visibility of both layouts. A null model
        // falls to the advert branch.
        if(model != null &&  model.getExternalObject() == null){
            AnyImageLoadHelper.loadRoundedPeopleImage(userHead, model.getLecturerPhoto(), 1000);
            setUserTitle(model, userTitle);
            setQuestionTagImage(model, questionTitle);
            setBrowseCntAndAgreeStr(model, textInfo);
            itemLayout.setOnClickListener(new OnClickWrapperListener() {
                @Override
                public void onWrapperClick(View v) {
                    AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WEN_DAO_WEN_DA_XIANG_QING);
                    QuestionDetailActivity.start(v.getContext(), model.getId());
                }
            });
            userHead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnswererProfileActivity.start(view.getContext(), model.getLecturerId());
                    AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WEN_DAO_TOU_XIANG);
                }
            });
            itemLayout.setVisibility(View.VISIBLE);
            profileAdvertView.setVisibility(View.GONE);
        }else{
            // When there is no data, setData is not called and only the visibility changes.
            setProfileAdvertData(profileAdvertView, model != null ? model.getExternalObject() : null);
            itemLayout.setVisibility(View.GONE);
            profileAdvertView.setVisibility(View.VISIBLE);
        }
    }

    private void setProfileAdvertData(AnswerProfileAdvertView profileAdvertView,  Object dataList) {
        if(dataList != null){
            // The external object is cast to List without a check; the fragment stores AnswerModel
            // lists here.
            profileAdvertView.setData((List)dataList);
        }
    }

    private void setUserTitle(final QuestionModel model, TextView userTitle) {

        String lecturerName = model.getLecturerName();
        if (TextUtils.isEmpty(lecturerName)) {
            // An empty or null name becomes "", so the HTML holds only the type label and the gray
            // suffix.
            lecturerName = "";
        }
        userTitle.setText(Html.fromHtml(GlobalUtils.toSafeString(LecturerType.valueOfCode(model.getLecturerType())) + lecturerName + "<font color='#999999'>&nbsp;&nbsp;回答</font>"));
    }

    private void setQuestionTagImage(final QuestionModel model, TextView questionTitle) {
        // The text is cleared first because a recycled holder may still hold the previous row's
        // title and icon.
        questionTitle.setText("");
        // Top takes precedence over essence, so a question that is both shows only the hot tag.
        if ("true".equalsIgnoreCase(model.getIsTop())) {
            setLeftPaddingDrawable(questionTitle,R.mipmap.ic_hot_tag);
        } else if ("true".equalsIgnoreCase(model.getIsSsence())) {
            setLeftPaddingDrawable(questionTitle, R.mipmap.ic_essence_tag);
        }
        // A non-empty text means an icon span was appended, so a space separates the icon from the
        // content.
        if (questionTitle.getText().toString().length() > 0) {
            questionTitle.append(" " + GlobalUtils.toSafeString(model.getContent()));
        } else {
            questionTitle.setText(GlobalUtils.toSafeString(model.getContent()));
        }
    }
    private void setLeftPaddingDrawable(TextView tag, int resId){
        // The five placeholder characters are fully covered by the image span, so only the icon is
        // visible.
        SpannableString sb = new SpannableString("xxxxx");
        Drawable drawable = tag.getResources().getDrawable(resId);
        // The span draws with the drawable's bounds, so they are set to its minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        VerticalImageSpan imageSpan = new VerticalImageSpan(drawable);
        sb.setSpan(imageSpan, 0, "xxxxx".length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tag.append(sb);
    }

    private void setBrowseCntAndAgreeStr(final QuestionModel model, TextView textInfo) {
        textInfo.setText("");
        // 浏览次数>0  就要显示。
        if (GlobalUtils.toLong(model.getBrowseCnt()) > 0) {
            textInfo.append(model.getBrowseCnt() + "人浏览");
        }
        // 点赞数  > 0 才要显示
        if (GlobalUtils.toLong(model.getPraiseNumber()) > 0) {
            // The separator appears only when the browse count was shown. Example: browse 12 and
            // praise 3 give "12人浏览 · 3人觉得有用", while browse 0 and praise 3 give just "3人觉得有用".
            textInfo.append((GlobalUtils.toLong(model.getBrowseCnt()) > 0 ? " · " : "") + model.getPraiseNumber() + "人觉得有用");
        }
    }
}
