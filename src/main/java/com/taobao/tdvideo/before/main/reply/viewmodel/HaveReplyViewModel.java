/*
 * View model for a question that already has an answer. bindReply copies a ReplyInfo into
 * observable fields for data binding. The click handlers then read the same stored reply to ask
 * the lecturer, praise or unpraise, open the lecturer profile, or share. Praise changes go through
 * PraiseHelper and UnPraiseHelper, whose Handler callbacks update the count and praised state.
 * Actions that need a session open the login page instead, and a successful login is announced as
 * a LoginModel event. setContentView must come before bindReply for the auto-link decision to
 * reach the text view.
 */
package com.taobao.tdvideo.before.main.reply.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.helper.PraiseHelper;
import com.taobao.tdvideo.before.helper.UnPraiseHelper;
import com.taobao.tdvideo.before.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.before.main.user.CustomLoginCallBack;
import com.taobao.tdvideo.before.main.user.event.LoginModel;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.external.login.UserLogin;
import com.taobao.tdvideo.core.external.utils.Analytics;
import com.taobao.tdvideo.core.external.utils.DateUtils;
import com.taobao.tdvideo.core.external.utils.SPHelper;
import com.taobao.tdvideo.core.external.utils.Utils;
import com.taobao.tdvideo.core.utils.GlobalUtils;
import com.taobao.tdvideo.core.views.VerticalImageSpan;
import com.taobao.tdvideo.mine.model.LecturerType;
import com.taobao.tdvideo.ui.share.ShareModel;
import com.taobao.tdvideo.ui.share.ShareUtil;
import com.taobao.tdvideo.wendao.AnswererProfileActivity;
import com.taobao.tdvideo.wendao.compat.AnyHttpManagerCompat;
import com.taobao.tdvideo.wendao.question.QuestionActivity;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * Have reply viewmodel
 */
public class HaveReplyViewModel extends BaseViewModel {
    private Context hostContext;
    /**
     * Stays null until bindReply receives a reply whose lecturer and question are both non-null;
     * the click handlers depend on it.
     */
    private ReplyInfo reply;
    public ObservableField<String> askerLabel = new ObservableField<>();
    public ObservableField<String> questionDate = new ObservableField<>();
    public ObservableField<String> questionContent = new ObservableField<>();
    public ObservableField<String> questionDescription = new ObservableField<>();
    public ObservableField<String> lecturerName = new ObservableField<>();
    public ObservableField<String> lecturerField = new ObservableField<>();
    public ObservableField<String> answerContent = new ObservableField<>();
    public ObservableField<String> praiseText = new ObservableField<>();
    public ObservableBoolean praised = new ObservableBoolean();
    public ObservableBoolean hasDescription = new ObservableBoolean();
    public ObservableBoolean hasBadge = new ObservableBoolean();
    public ObservableBoolean badgeEssence = new ObservableBoolean();
    public ObservableField<Uri> lecturerPhoto = new ObservableField<>();
    public ObservableField<String> copyrightLine1 = new ObservableField<>();
    public ObservableField<String> copyrightLine2 = new ObservableField<>();
    public ObservableBoolean hasPermission = new ObservableBoolean();
    public ObservableBoolean questionFull = new ObservableBoolean();
    public ObservableField<String> askButtonText = new ObservableField<>();
    public ObservableBoolean showExtra = new ObservableBoolean();
    /**
     * Null until setShareBaseUrl is called. If it is still null, onShareClick sets a default on
     * first use, so later shares reuse that value.
     */
    private String shareBaseUrl=null;
    private String lecturerTypeText = "";
    /**
     * Optional text view for the answer body. It is only used inside bindReply, and only if it was
     * set before that call.
     */
    private TextView contentView;

    public HaveReplyViewModel(Context context, ILocalEventService localEventService) {
        super(context, localEventService);
        hostContext = context;
    }

    public void bindReply(ReplyInfo reply) {
        // An incomplete reply is ignored silently, which leaves every observable field and the
        // stored reply as they were.
        if (reply == null || reply.lecturer == null || reply.question == null) {
            return;
        }
        this.reply = reply;
        // Only a permission code of exactly 0 grants permission; every other code clears it.
        if (reply.lecturer.permission == 0) {
            hasPermission.set(true);
        }else {
            hasPermission.set(false);
        }
        if (reply.lecturer.isQuestionFull) {
            questionFull.set(true);
            askButtonText.set("今日已满");
        }else{
            questionFull.set(false);
            askButtonText.set("向TA提问");
        }
        if (!TextUtils.isEmpty(reply.question.description)) {
            hasDescription.set(true);
            questionDescription.set(reply.question.description);
        } else {
            hasDescription.set(false);
        }
        // Both branches format questionTime the same way; only the label differs, showing "我" for
        // the user's own question or questionName otherwise.
        if (reply.question.isSelfAsk) {
            askerLabel.set("我提问于");
            questionDate.set(DateUtils.formatDateString(reply.question.questionTime, "yyyy年MM月dd日"));
        } else {
            askerLabel.set(reply.question.questionName + "提问于");
            questionDate.set(DateUtils.formatDateString(reply.question.questionTime, "yyyy年MM月dd日"));
        }
        questionContent.set(reply.question.content);
        if (!TextUtils.isEmpty(reply.lecturer.photo)) {
            lecturerPhoto.set(Uri.parse(reply.lecturer.photo));
        }
        // toSafeString keeps a null name from reaching the binding directly.
        lecturerName.set(GlobalUtils.toSafeString((Object) reply.lecturer.name));
        // The lecturer type code maps to a label. An empty label drops the prefix: a label "T"
        // with categories "C" gives "T C领域专家", and no label gives "C领域专家".
        lecturerTypeText = LecturerType.valueOfCode(reply.lecturer.lecturerType);
        if (TextUtils.isEmpty(lecturerTypeText)) {
            lecturerField.set(reply.lecturer.courseCategories + "领域专家");
        } else {
            lecturerField.set(lecturerTypeText + " " + reply.lecturer.courseCategories + "领域专家");
        }
        answerContent.set(reply.question.answerContent.replaceAll("</br>", " "));
        praiseText.set(reply.question.praiseNumber+" 有用");
        praised.set(reply.question.isPraise);
        //精华和置顶设置
        if (reply.question.isSsence || reply.question.isTop) {
            hasBadge.set(true);
            // Worked cases: essence only sets badgeEssence to true; top only, or both, set it to
            // false. When neither flag is set, hasBadge becomes false and badgeEssence keeps its
            // earlier value.
            if (reply.question.isSsence && !reply.question.isTop) {
                badgeEssence.set(true);
            } else if (!reply.question.isSsence && reply.question.isTop) {
                badgeEssence.set(false);
            } else if (reply.question.isSsence && reply.question.isTop) {
                badgeEssence.set(false);
            }
        }else {
            hasBadge.set(false);
        }
        String[] copyRights = reply.question.copyRight.replace("\\n", "\n").split("\n");
        if (copyRights.length > 1) {
            copyrightLine1.set(copyRights[0]);
            copyrightLine2.set(copyRights[1]);
        }
        // Auto-linking is switched off only when the answer contains none of the four markers. If
        // any marker is present, the text view's existing mask is kept.
        if(reply != null && reply.question != null && reply.question.answerContent != null){
            if(!reply.question.answerContent.contains("www.")
                    && !reply.question.answerContent.contains("http://")
                    && !reply.question.answerContent.contains("https://")
                    && !reply.question.answerContent.contains("ftp")){
                if(contentView !=  null){
                    contentView.setAutoLinkMask(0);
                }
            }
        }
    }

    /**
     * Acts only for a bound lecturer whose question queue is not full. After the interval and
     * session checks, the ask-state check runs the Runnable that opens QuestionActivity.
     */
    public void onAskClick(View view) {
        if(reply != null && reply.lecturer != null && !reply.lecturer.isQuestionFull){
            if (Utils.checkClickInterval()) {
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WEN_DA_XIANG_QING_TI_WEN);
                if (UserLogin.isSessionValid()) {
                    // This uses the base class's context cast to an Activity, not hostContext.
                    AnyHttpManagerCompat.checkQuestionAskState((Activity) context, new Runnable() {
                        @Override
                        public void run() {
                            QuestionActivity.start(hostContext, reply.lecturer);
                        }
                    });
                } else {
                    showLogin();
                }
            }
        }
    }

    /**
     * op 0 in togglePraise adds a praise. Without a valid session, the login page opens and
     * nothing is sent.
     */
    public void onPraiseClick(View view) {
        if (Utils.checkClickInterval()) {
            AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WEN_DA_XIANG_QING_YOU_YONG);
            if (UserLogin.isSessionValid()) {
                togglePraise(0);
            } else {
                showLogin();
            }
        }
    }

    public void onAnswererClick(View view) {
        if(reply == null || reply.lecturer == null){
            return;
        }
        if (Utils.checkClickInterval()) {
            AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WEN_DA_XIANG_QING);
            AnswererProfileActivity.start(hostContext, reply.lecturer.id);
        }

    }

    /**
     * op 1 in togglePraise removes the praise. It records the same analytics entry as
     * onPraiseClick.
     */
    public void onUnpraiseClick(View view) {
        if (Utils.checkClickInterval()) {
            AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WEN_DA_XIANG_QING_YOU_YONG);
            if (UserLogin.isSessionValid()) {
                togglePraise(1);
            } else {
                showLogin();
            }
        }
    }

    public void onShareClick(View view) {
        if (reply == null || reply.question == null) {
            return;
        }
        if (Utils.checkClickInterval()) {
            AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WEN_DA_XIANG_QING_SHARE);

            Analytics.trackControlClick("page_detail","button-fenxiang");

            ShareModel shareModel = new ShareModel();
            shareModel.title = reply.question.content;
            // Uses the question description as share text, or the answer content when the
            // description is empty.
            shareModel.text = TextUtils.isEmpty(reply.question.description) ? reply.question.answerContent : reply.question.description;

            if(shareBaseUrl == null){
                shareBaseUrl = "https://market.example/";
            }

            StringBuffer url = new StringBuffer(shareBaseUrl);
            // When the stored environment index is 2, an extra path segment is inserted before the
            // share page path.
            if(SPHelper.getDefaultInt("env_index_key") == 2){
                url.append("/tms-coreserver");
            }


            shareModel.link = (shareBaseUrl != null) ? url.append("/markets/daxue/wendao-question-share?wh_ttid=phone").toString() : "https://market.example/markets/daxue/ask/detail/share?wh_ttid=phone";
            // The encrypted data of the reply, not question.id, identifies the question in the
            // shared link.
            shareModel.link += "&questionID=" + reply.encryptData;
            if (shareModel != null) {
                ShareUtil.show(hostContext, shareModel);
            }
        }
    }

    /**
     * Expects a bound reply, because it reads reply.question.id. Any op other than 0 or 1 builds
     * the params and sends nothing.
     */
    private void togglePraise(int op) {
        Map<String, String> params = new HashMap<>();
        params.put("target_id", reply.question.id);
        switch (op) {
            case 0:
                PraiseHelper helper = new PraiseHelper(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // On 1921, msg.obj is the new count string; the praised flag is set only
                        // if it was clear. On 1933, msg.obj is shown as a toast.
                        if (msg.what == 1921) {
                            String count = (String) msg.obj;
                            praiseText.set(count+" 有用");
                            if(!praised.get()){
                                praised.set(true);
                            }
                        }else if(msg.what == 1933){
                            String message = (String) msg.obj;
                            Toast.makeText(hostContext, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                helper.setRequestParams(params);
                helper.request();
                break;
            case 1:
                UnPraiseHelper unPraiseHelper = new UnPraiseHelper(new Handler() {
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        // On 1922, the count is replaced and praised cleared. Other codes,
                        // including failures, leave the UI unchanged.
                        if (msg.what == 1922) {
                            String count = (String) msg.obj;
                            praiseText.set(count+" 有用");
                            if(praised.get()){
                                praised.set(false);
                            }
                        }
                    }
                });
                unPraiseHelper.setRequestParams(params);
                unPraiseHelper.request();
                break;
        }
    }

    /**
     * Only success is handled. On success a LoginModel(true) goes to EventBus.a().d(...) so other
     * listeners can refresh.
     */
    private void showLogin() {
        UserLogin.openLoginPageWithCallback(new CustomLoginCallBack() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                //发送event
                EventBus.a().d(new LoginModel(true));
            }
        });
    }

    public void setShareBaseUrl(String shareBaseUrl){
        this.shareBaseUrl = shareBaseUrl;
    }

    /**
     * Rebuilds the title text from scratch. A top question gets the remen icon, which wins over
     * the essence icon. A space separates the icon from the content, and with no icon the content
     * alone is set.
     */
    public void bindContent(TextView textView) {
        if(reply == null || reply.question == null){
           return;
        }

        textView.setText("");
        if(reply.question.isTop){
            appendBadgeIcon(textView, R.mipmap.remen_touming);
        }else if(reply.question.isSsence){
            appendBadgeIcon(textView,R.mipmap.jinghua_touming);
        }
        // A non-empty text here means an icon span was just appended.
        if(textView.getText().toString().length() >0){
            textView.append( " " + GlobalUtils.toSafeString((Object) reply.question.content));
        }else {
            textView.setText(GlobalUtils.toSafeString((Object) reply.question.content));
        }

    }

    private void appendBadgeIcon(TextView textView,int resId){
        // The five placeholder characters are fully covered by the image span, so the drawable is
        // drawn in place of them.
        SpannableString spannableString = new SpannableString("xxxxx");
        Drawable drawable = textView.getResources().getDrawable(resId); //得到drawable对象，即所要插入的图片
        // Bounds must be set before the span draws; here they are the drawable's minimum width and
        // height.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        VerticalImageSpan span = new VerticalImageSpan(drawable);
        spannableString.setSpan(span, 0, "xxxxx".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.append(spannableString);
    }

    /**
     * Call before bindReply, since that is the only place the view is used.
     */
    public void setContentView(TextView contentView) {
        this.contentView = contentView;
    }
}
