/*
 * Binds one lecturer row in the choose list: avatar, name, a type label with icon and color, a
 * detail line, a chosen mark and a full-for-today state. The constructor fills the annotated
 * fields through ButterKnife, and the adapter then calls bindDataToBinder for each item shown.
 * Because rows are reused, every bind sets text, visibility, drawables and click listeners again
 * for the new item. Tapping the avatar opens the lecturer's profile; tapping the row opens the
 * question screen unless the lecturer is full.
 */
package com.taobao.tdvideo.before.main.chooseman;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.main.chooseman.model.MyLecturersItem;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.utils.AnyImageLoadHelper;
import com.taobao.tdvideo.core.utils.GlobalUtils;
import com.taobao.tdvideo.core.utils.ViewDrawableCompat;
import com.taobao.tdvideo.mine.model.LecturerType;
import com.taobao.tdvideo.wendao.AnswererProfileActivity;
import com.taobao.tdvideo.wendao.question.QuestionActivity;

public class ChooselistViewHolder extends RecyclerView.ViewHolder implements IDataBinder<MyLecturersItem> {

    @InjectView(R.id.answer_header)
    AnyImageView answerHeader;
    @InjectView(R.id.choose_people)
    ImageView choosePeople;
    @InjectView(R.id.answer_name)
    TextView answerName;
    @InjectView(R.id.answer_detail)
    TextView answerDetail;
    @InjectView(R.id.answer_type)
    TextView answerType;
    @InjectView(R.id.item_layout)
    LinearLayout itemLayout;
    @InjectView(R.id.answer_full_state)
    TextView answerFullState;

    public ChooselistViewHolder(View view) {
        super(view);
        // The fields can be used only after this injection; a bind before it would reach null
        // views.
        ButterKnife.inject(this, view);
    }

    @Override
    public void bindDataToBinder(final MyLecturersItem item, int position, int viewType) {
        AnyImageLoadHelper.loadRoundImage(answerHeader, item.getPhoto());

        answerName.setText(item.getName());
        setAnswerQuestionCountStr(item, answerType);
        // For example, categories "设计" give "设计领域专家 · " followed by the formatted answer count and
        // "个回答".
        answerDetail.setText(item.getCourseCategories() + "领域专家 " + "· " + GlobalUtils.formatCount((Object) item.getAnswersCnt()) + "个回答");
        answerHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnswererProfileActivity.start(view.getContext(), item.getId());
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.DA_ZHU_TOU_XIANG);
            }
        });
        // isChoose is set by ChooseListVModel on the item whose id matches the already chosen id.
        choosePeople.setVisibility(item.isChoose() ? View.VISIBLE : View.GONE);
        setAnswerQuestionFullState(item, answerFullState);
        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Compared with the string "true" ignoring case; null or any other value counts as
                // not full, so the tap goes through.
                if (!"true".equalsIgnoreCase(item.getIsQuestionFull())) {
                    openQuestionActivity(view.getContext(), item);
                }
            }
        });
    }

    /**
     * Both branches set the text and the drawables, so a reused row does not keep the other state.
     */
    private void setAnswerQuestionFullState(MyLecturersItem lecturersItem, TextView answerFullState) {
        if ("true".equalsIgnoreCase(lecturersItem.getIsQuestionFull())) {
            answerFullState.setText("今日已满");
            answerFullState.setTextColor(Color.parseColor("#BBBBBB"));
            answerFullState.setOnClickListener(null);
            answerFullState.setCompoundDrawables(null, null, null, null);
        } else {
            answerFullState.setText("");
            answerFullState.setBackgroundColor(answerFullState.getResources().getColor(R.color.transparent_color));
            ViewDrawableCompat.setDrawable(answerFullState, R.mipmap.icon_arrow);
        }
    }


    private void openQuestionActivity(Context context, MyLecturersItem item) {
        QuestionActivity.start(context, item);
        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.ZHAO_SHUI_WEN_XUAN_ZHONG_DA_ZHU);
    }


    /**
     * Codes 1 to 4 pick a label, an icon and a text color; codes 2 and 4 share the icon and the
     * color but have different labels. Any other code leaves an empty label and no icon.
     */
    private void setAnswerQuestionCountStr(MyLecturersItem item, TextView answerQuestionCount) {
        String answerQuestionCountStr = "";
        Drawable drawable = null;
        switch (item.getLecturerType()) {
            case 1:
                answerQuestionCountStr = answerQuestionCount.getResources().getString(R.string.lecturer_type_1);
                drawable = answerQuestionCount.getResources().getDrawable(R.mipmap.renzheng_icon);
                // setCompoundDrawables draws at the drawable's bounds, so the bounds are set to
                // its minimum size first.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                answerQuestionCount.setTextColor(answerQuestionCount.getResources().getColor(R.color.orange_ff6c00));
                break;
            case 2:
                answerQuestionCountStr = answerQuestionCount.getResources().getString(R.string.lecturer_type_2);
                drawable = answerQuestionCount.getResources().getDrawable(R.mipmap.teyao_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                answerQuestionCount.setTextColor(answerQuestionCount.getResources().getColor(R.color.blue_4a90e2));
                break;
            case 3:
                answerQuestionCountStr = answerQuestionCount.getResources().getString(R.string.lecturer_type_3);
                drawable = answerQuestionCount.getResources().getDrawable(R.mipmap.xiaoer_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                answerQuestionCount.setTextColor(answerQuestionCount.getResources().getColor(R.color.red_ff3185));
                break;
            case 4:
                answerQuestionCountStr = answerQuestionCount.getResources().getString(R.string.lecturer_type_4);
                drawable = answerQuestionCount.getResources().getDrawable(R.mipmap.teyao_icon);
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                answerQuestionCount.setTextColor(answerQuestionCount.getResources().getColor(R.color.blue_4a90e2));
                answerQuestionCount.setCompoundDrawables(drawable,null,null,null);
                break;
        }
        answerQuestionCount.setText(answerQuestionCountStr);
        answerQuestionCount.setCompoundDrawables(drawable, null, null, null);
        // Visibility depends on LecturerType.valueOfCode, not on the switch, so the label hides
        // whenever that lookup gives an empty or null name.
        if (TextUtils.isEmpty(LecturerType.valueOfCode(item.getLecturerType()))) {
            answerQuestionCount.setVisibility(View.GONE);
        } else {
            answerQuestionCount.setVisibility(View.VISIBLE);
        }
    }
}
