/*
 * Binds one answerer's data to a list row and wires the row's clicks. bindDataToBinder fills the
 * avatar, name, a badge line and a detail line, then chooses between an "ask" button and a tag
 * depending on the lecturer kind. Asking needs a valid login session and an Activity context, and
 * goes through a state check before the question page opens; without a session the login page
 * opens instead. Tapping the avatar opens the answerer's profile, while tapping the row opens
 * either that profile or an H5 page, depending on the lecturer kind.
 */
package com.taobao.tdvideo.wendao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.easyadapter.binder.IDataBinder;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.main.user.CustomLoginCallBack;
import com.taobao.tdvideo.main.user.event.LoginModel;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.external.login.UserLogin;
import com.taobao.tdvideo.core.orange.OrangeManager;
import com.taobao.tdvideo.core.utils.AnyImageLoadHelper;
import com.taobao.tdvideo.core.utils.GlobalUtils;
import com.taobao.tdvideo.mine.model.LecturerType;
import com.taobao.tdvideo.wendao.compat.AnyHttpManagerCompat;
import com.taobao.tdvideo.wendao.model.AnswerModel;
import com.taobao.tdvideo.wendao.question.QuestionActivity;

import org.greenrobot.eventbus.EventBus;

class ExcellentAnswerViewHolder extends RecyclerView.ViewHolder implements IDataBinder<AnswerModel> {

    @InjectView(R.id.answer_header)
    ImageView answerHeader;
    @InjectView(R.id.answer_name)
    TextView answerName;
    @InjectView(R.id.answer_detail)
    TextView answerDetail;
    @InjectView(R.id.answer_btn)
    TextView answerBtn;
    @InjectView(R.id.answer_tag)
    TextView answertag;
    @InjectView(R.id.answer_type)
    TextView answerType;

    @InjectView(R.id.item_layout)
    LinearLayout itemLayout;

    private Context context;

    public ExcellentAnswerViewHolder(View itemView) {
        super(itemView);
        // Assigns the @InjectView fields from the row view; this must finish before
        // bindDataToBinder touches any of them.
        ButterKnife.inject(this, itemView);
        this.context = itemView.getContext();
    }

    @Override
    public void bindDataToBinder(final AnswerModel model, int position, int datasFrom) {
        AnyImageLoadHelper.loadRoundedPeopleImage(answerHeader, model.getPhoto(), 1000);
        answerName.setText(model.getName());
        setAnswerQuestionCountStr(model, answerType);
        // The detail line joins the answerer's course categories, a fixed suffix, and the answer
        // count as formatted by GlobalUtils.formatCount.
        answerDetail.setText(model.getCourseCategories() + "领域专家 · "+ GlobalUtils.formatCount(model.getAnswersCnt()) + "个回答");
        if (isLecturerKind(model)){
            // INVISIBLE rather than GONE keeps the button's space in the layout, so the row keeps
            // the same width whether the button or the tag is shown.
            answerBtn.setVisibility(View.INVISIBLE);
            answertag.setVisibility(View.VISIBLE);
        }else {
            answertag.setVisibility(View.GONE);
            answerBtn.setVisibility(View.VISIBLE);
            // The flag arrives as a string; putting the literal first makes a null flag count as
            // not full instead of throwing.
            if("true".equalsIgnoreCase(model.getIsQuestionFull())) {//问题已经满
                answerBtn.setBackgroundResource(R.drawable.btn_gray_border_conner_bg);
                answerBtn.setText("今日已满");
                answerBtn.setTextColor(answerBtn.getResources().getColor(R.color.color_white));
                // Rows are recycled, so the listener set when this holder last showed a non-full
                // answerer must be cleared, or the disabled button would still open that
                // answerer's question page.
                answerBtn.setOnClickListener(null);
            }
            else
            {
                answerBtn.setBackgroundResource(R.drawable.btn_orange_border_conner_bg);
                answerBtn.setText("向TA提问");
                answerBtn.setTextColor(answerBtn.getResources().getColor(R.color.color_white));
                answerBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (UserLogin.isSessionValid()){
                            // With a non-Activity context the tap does nothing, because
                            // checkQuestionAskState needs an Activity.
                            if (context instanceof Activity){
                                AnyHttpManagerCompat.checkQuestionAskState((Activity) context, new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs only if checkQuestionAskState invokes the callback,
                                        // so that check decides whether the question page opens.
                                        openQuestionActivity(context, model);
                                    }
                                });
                            }
                        }else {
                            UserLogin.openLoginPageWithCallback(new CustomLoginCallBack() {
                                @Override
                                public void onSuccess() {
                                    super.onSuccess();
                                    // After login succeeds, only a LoginModel(true) event is
                                    // posted; the tap is not repeated, so the user must tap again
                                    // to ask.
                                    EventBus.getDefault().post(new LoginModel(true));
                                }
                            });
                        }
                    }
                });
            }
        }
        answerHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnswererProfileActivity.start(v.getContext(), model.getId());
                //打点
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.DA_ZHU_TOU_XIANG);
            }
        });

        itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lecturer kind 1 rows need a session and open the H5 page; every other kind opens
                // the profile, the same as an avatar tap.
                if (isLecturerKind(model)){
                    if (UserLogin.isSessionValid()){
                        openWanXiangKind(context, model.getName());
                    }else {
                        UserLogin.openLoginPageWithCallback(new CustomLoginCallBack() {
                            @Override
                            public void onSuccess() {
                                super.onSuccess();
                                EventBus.getDefault().post(new LoginModel(true));
                            }
                        });
                    }
                }else {
                    AnswererProfileActivity.start(v.getContext(), model.getId());
                    //打点
                    AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.DA_ZHU_TOU_XIANG);
                }
            }
        });
    }

    private boolean isLecturerKind(AnswerModel model){
        // Kind 1 switches the row to its tag-and-H5 layout; any other value, including 0, takes
        // the ask-button layout.
        return model.getLecturerKind() == 1;
    }

    /**
     * 进入向TA提问页面
     */
    private void openQuestionActivity(Context context, AnswerModel model) {
        QuestionActivity.start(context, model);
        //打点 - 点击【向TA提问】按钮
        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.DA_ZHU_XIANG_TA_TI_WEN);
    }

    private void setAnswerQuestionCountStr(AnswerModel model , TextView countView){
        switch (model.getLecturerType()){
            case 1 :
                Drawable d3 = countView.getResources().getDrawable(R.mipmap.renzheng_icon);
                // setCompoundDrawables draws nothing unless bounds are set, so each icon gets
                // bounds equal to its minimum size first.
                d3.setBounds(0, 0, d3.getMinimumWidth(), d3.getMinimumHeight());
                countView.setTextColor(countView.getResources().getColor(R.color.orange_ff6c00));
                countView.setCompoundDrawables(d3, null, null, null);
                break;
            case 2 :
            case 4:
                Drawable d4 = countView.getResources().getDrawable(R.mipmap.teyao_icon);
                d4.setBounds(0, 0, d4.getMinimumWidth(), d4.getMinimumHeight());
                countView.setTextColor(countView.getResources().getColor(R.color.blue_4a90e2));
                countView.setCompoundDrawables(d4, null, null, null);
                break;
            case 3:
                Drawable d2 = countView.getResources().getDrawable(R.mipmap.xiaoer_icon);
                d2.setBounds(0, 0, d2.getMinimumWidth(), d2.getMinimumHeight());
                countView.setTextColor(countView.getResources().getColor(R.color.red_ff3185));
                countView.setCompoundDrawables(d2, null, null, null);
                break;
            default:
                // Codes outside 1 to 4 remove the icon but leave the text colour set by whatever
                // this holder showed before.
                countView.setCompoundDrawables(null, null, null, null);
        }

        countView.setText(LecturerType.valueOfCode(model.getLecturerType()));
        // Codes for which LecturerType has no text hide the view altogether, so no empty icon line
        // is left behind.
        if (TextUtils.isEmpty(LecturerType.valueOfCode(model.getLecturerType()))) {
            countView.setVisibility(View.GONE);
        } else {
            countView.setVisibility(View.VISIBLE);
        }
    }

    private void openWanXiangKind(Context context, String name) {
        // The H5 address comes from OrangeManager; when it is empty, the fixed fallback address in
        // the next statement is used.
        String url = OrangeManager.getWanXiangH5Url();
        Bundle bundle = new Bundle();
        bundle.putBoolean("showLeft",true);
        bundle.putString("courseTitle", "功能介绍");
        bundle.putString("title", name);
        // The target address is appended as the openHybrid page's param1 inside the app's own
        // scheme link, and the resource locator turns that link into an Intent.
        String openUrl = "tdvideo://page.td/page/openHybrid?param1=" +
                (TextUtils.isEmpty(url) ? "https://help.example/care/index.html?from=wx_app_wd&febu=wx": url) ;

        IResourceLocator resourceLocator = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
        LocateResult result = resourceLocator.locateResource(openUrl, false, null);
        // If the locator cannot resolve the link, the tap does nothing; the bundle extras are
        // added only to a resolved intent.
        if (result.success) {
            Intent intent = result.intent;
            intent.putExtras(bundle);
            context.startActivity(intent);
        }
    }


}
