/*
 * Shows up to two answerer cards, each with a round avatar, a name, a lecturer-type title and a
 * category label. Tapping a card opens that answerer's profile. The layout is inflated and its
 * views bound at construction. setData then fills the first card from the first list entry and the
 * second card from the second. Each tap also records an analytics event chosen by the answer's tag
 * object.
 */
package com.taobao.tdvideo.wendao;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.bridge.RouterManager;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.utils.AnyImageLoadHelper;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.mine.model.LecturerType;
import com.taobao.tdvideo.wendao.model.AnswerModel;

import java.util.List;

public class AnswerProfileAdvertView extends LinearLayout {

    public AnswerProfileAdvertView(Context context) {
        super(context);
        initViews(context);
    }

    public AnswerProfileAdvertView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public AnswerProfileAdvertView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    /**
     * Inflates with a null parent, binds the annotated fields against that root, then adds it as
     * the only child. All three constructors call this, so the fields are set before setData can
     * run.
     */
    private void initViews(Context context) {
        View view = inflate(context, R.layout.view_questions_answers_item_profile_answers, null);
        ButterKnife.inject(this, view);
        addView(view);
    }

    @InjectView(R.id.sub_head1)
    ImageView subHead1;
    @InjectView(R.id.sub_name_1)
    TextView subName1;
    @InjectView(R.id.sub_title_1)
    TextView subTitle1;
    @InjectView(R.id.sub_title_tag_1)
    TextView subTitleTag1;
    @InjectView(R.id.sub_item_1)
    RelativeLayout subItem1;
    @InjectView(R.id.sub_item_2)
    RelativeLayout subItem2;
    @InjectView(R.id.sub_head2)
    ImageView subHead2;
    @InjectView(R.id.sub_name_2)
    TextView subName2;
    @InjectView(R.id.sub_title_2)
    TextView subTitle2;
    @InjectView(R.id.sub_title_tag_2)
    TextView subTitleTag2;

    /**
     * A null or empty list leaves both cards untouched. One entry fills only the first card. With
     * two or more entries, the second card uses entry 1, or repeats entry 0 when entry 1 is null.
     * Entries after index 1 are ignored. Entry 0 must be non-null, because its fields are read
     * directly.
     */
    public void setData(List<AnswerModel> answerList) {
        if (answerList != null && answerList.size() > 0) {

            AnswerModel answer = answerList.get(0);
            bindViewData1(answer);
            if (answerList != null && answerList.size() > 1) {

                AnswerModel answerModel = answerList.get(1);
                if (answerModel == null) {
                    bindViewData2(answer);
                } else {
                    bindViewData2(answerModel);
                }
            }
        }
    }

    /**
     * Fills the second card the same way bindViewData1 fills the first. The click handler captures
     * this card's answer, so a tap opens the matching profile.
     */
    private void bindViewData2(final AnswerModel answer) {
        AnyImageLoadHelper.loadCircleImage(subHead2, answer.getPhoto());
        subName2.setText(answer.getName());
        setAnswerTitleTag(answer, subTitle2);
        subTitleTag2.setText(answer.getCourseCategories() + "领域专家");
        subItem2.setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                handleItemClick(subItem1, answer);
            }
        });
    }

    /**
     * 处理item点击
     */
    private void handleItemClick(final View view, final AnswerModel answer) {
        // Does nothing when the answer or its id is null. Otherwise it opens the profile with the
        // view's context and then records the tracking event.
        if (answer != null && answer.getId() != null) {
            RouterManager.openAnswererProfile(view.getContext(), answer.getId());
            handleUserTrack(answer);
        }
    }

    /**
     * Rebinding replaces the click listener, so a later call with different data also changes
     * which profile a tap opens.
     */
    public void bindViewData1(final AnswerModel answer) {
        AnyImageLoadHelper.loadCircleImage(subHead1, answer.getPhoto());
        subName1.setText(answer.getName());
        setAnswerTitleTag(answer, subTitle1);
        subTitleTag1.setText(answer.getCourseCategories() + "领域专家");
        subItem1.setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                handleItemClick(subItem1, answer);
            }
        });
    }


    /**
     * Maps the tag object to one event: 1 and 2 log the two hot-list events, and 3 and 4 log the
     * two fans-list events. A missing tag, a non-Integer tag or any other number logs nothing. For
     * example, a tag of 5 passes the checks but matches no branch.
     */
    void handleUserTrack(AnswerModel answer) {
        if(answer != null && answer.getTagObject() != null  && answer.getTagObject() instanceof Integer) {
            int tagType = (int) answer.getTagObject();
            if(tagType == 1) {
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WENDAO_JX_hot_dazhu1);
            } else if(tagType == 2) {
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WENDAO_JX_hot_dazhu2);
            } else if(tagType == 3) {
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WENDAO_JX_fans_dazhu3);
            } else if(tagType == 4) {
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WENDAO_JX_fans_dazhu4);
            }
        }
    }

    /**
     * Picks the title's leading icon and text color from the lecturer type code. Types 2 and 4
     * share an icon and a color, and any other code only removes the icon. The text comes from
     * LecturerType.valueOfCode. The title is hidden when that text is empty and shown again
     * otherwise.
     */
    private void setAnswerTitleTag(AnswerModel model, TextView title) {
        switch (model.getLecturerType()) {
            case 1:
                Drawable drawableRz = title.getResources().getDrawable(R.mipmap.renzheng_icon);
                // setCompoundDrawables draws with the drawable's existing bounds, so the bounds
                // are set to its minimum size first. With unset bounds the icon would not appear.
                drawableRz.setBounds(0, 0, drawableRz.getMinimumWidth(), drawableRz.getMinimumHeight());
                title.setTextColor(title.getResources().getColor(R.color.orange_ff6c00));
                title.setCompoundDrawables(drawableRz, null, null, null);
                break;
            case 2: {
                Drawable drawableTy = title.getResources().getDrawable(R.mipmap.teyao_icon);
                drawableTy.setBounds(0, 0, drawableTy.getMinimumWidth(), drawableTy.getMinimumHeight());
                title.setTextColor(title.getResources().getColor(R.color.blue_4a90e2));
                title.setCompoundDrawables(drawableTy, null, null, null);
                break;
            }
            case 3:
                Drawable drawableEr = title.getResources().getDrawable(R.mipmap.xiaoer_icon);
                drawableEr.setBounds(0, 0, drawableEr.getMinimumWidth(), drawableEr.getMinimumHeight());
                title.setTextColor(title.getResources().getColor(R.color.red_ff3185));
                title.setCompoundDrawables(drawableEr, null, null, null);
                break;
            case 4: {
                Drawable drawableTy = title.getResources().getDrawable(R.mipmap.teyao_icon);
                drawableTy.setBounds(0, 0, drawableTy.getMinimumWidth(), drawableTy.getMinimumHeight());
                title.setTextColor(title.getResources().getColor(R.color.blue_4a90e2));
                title.setCompoundDrawables(drawableTy, null, null, null);
                break;
            }
            default:
                title.setCompoundDrawables(null, null, null, null);
                break;
        }
        title.setText(LecturerType.valueOfCode(model.getLecturerType()));
        if (TextUtils.isEmpty(LecturerType.valueOfCode(model.getLecturerType()))) {
            title.setVisibility(GONE);
        } else {
            title.setVisibility(VISIBLE);
        }
    }
}
