/*
 * Shows one question with its answer and lets the user mark it useful, share it, play inline audio
 * clips and reach answerer or admin actions. onCreate hands its body to PermissionAspect;
 * onCreateBody then sets the layout, binds views, registers for EventBus events, reads the intent
 * and starts observing the share URL. loadDataStart fetches the question, and
 * QuestionDetailActivity$1 passes the reply to renderDetailView, which fills the shared items list
 * behind a MultiTypeAdapter wrapped in a StickyHeaderAdapter. Later actions rely on replyInfo,
 * isAdmin and isAnswser as that render left them. Audio playback keeps lastTarget and currentTask
 * in step with the audio items in the list.
 */
package com.taobao.tdvideo.wendao.question;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.finalteam.rxgalleryfinal.RxGalleryFinal;

import com.baoyz.actionsheet.ActionSheet;
import com.djonce.voicemanager.VoiceError;
import com.djonce.voicemanager.VoiceListener;
import com.djonce.voicemanager.VoiceManager;
import com.djonce.voicemanager.VoiceTask;
import com.firefly1126.permissionaspect.PermissionAspect;
import com.taobao.orange.OrangeConfig;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.before.main.user.CustomLoginCallBack;
import com.taobao.tdvideo.before.main.user.UserIdentity;
import com.taobao.tdvideo.main.user.event.LoginModel;
import com.taobao.tdvideo.bridge.RouterManager;
import com.taobao.tdvideo.core.TDBaseActivity;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.external.login.UserLogin;
import com.taobao.tdvideo.core.external.utils.Analytics;
import com.taobao.tdvideo.core.utils.SPHelper;
import com.taobao.tdvideo.core.external.utils.Utils;
import com.taobao.tdvideo.core.http.AnyHttpHelper;
import com.taobao.tdvideo.core.http.ErrorCode;
import com.taobao.tdvideo.core.http.HttpParamBuilder;
import com.taobao.tdvideo.core.http.ProgressAnyHttpListener;
import com.taobao.tdvideo.core.utils.DisplayUtils;
import com.taobao.tdvideo.core.utils.GlobalUtils;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.tdvideo.core.utils.ToastUtils;
import com.taobao.tdvideo.ui.multitypeadatpter.MultiTypeAdapter;
import com.taobao.tdvideo.ui.multitypeadatpter.sticky.StickyAnyHeader;
import com.taobao.tdvideo.ui.richtext.ImageHolder;
import com.taobao.tdvideo.ui.share.ShareModel;
import com.taobao.tdvideo.ui.share.ShareUtil;
import com.taobao.tdvideo.wendao.AnswererProfileActivity;
import com.taobao.tdvideo.wendao.compat.AnyHttpManagerCompat;
import com.taobao.tdvideo.wendao.compat.HookWenDaoAnswerData;
import com.taobao.tdvideo.wendao.model.DownShelfEventModel;
import com.taobao.tdvideo.wendao.question.model.DecorationModel;
import com.taobao.tdvideo.wendao.question.model.DownShelfParam;
import com.taobao.tdvideo.wendao.question.model.LecturerCancelTopParam;
import com.taobao.tdvideo.wendao.question.model.LecturerTopParam;
import com.taobao.tdvideo.wendao.question.model.NotAnswerReply;
import com.taobao.tdvideo.wendao.question.model.OpenImagePreviewEvent;
import com.taobao.tdvideo.wendao.question.model.OpenLectureEvent;
import com.taobao.tdvideo.wendao.question.model.PraiseCancelParam;
import com.taobao.tdvideo.wendao.question.model.PraiseCreateParam;
import com.taobao.tdvideo.wendao.question.model.QuestionText;
import com.taobao.tdvideo.wendao.question.model.QuestionTextContent;
import com.taobao.tdvideo.wendao.question.model.RefreshHeaderEvent;
import com.taobao.tdvideo.wendao.question.model.TitleViewItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class QuestionDetailActivity extends TDBaseActivity {

    /**
     * Built once in the static initializer and reused by every onCreate call to create that call's
     * join point.
     */
    private static JoinPoint.StaticPart onCreateStaticPart;

    @InjectView(R.id.content_recycler_view)
    RecyclerView contentRecyclerView;
    @InjectView(R.id.agree_image)
    ImageView agreeImage;
    @InjectView(R.id.agree_count)
    TextView agreeCount;
    @InjectView(R.id.agree_layout_button)
    LinearLayout agreeLayoutButton;
    @InjectView(R.id.share_layout_button)
    LinearLayout shareLayoutButton;
    @InjectView(R.id.question_share_agree_content)
    RelativeLayout questionShareAgreeContent;
    @InjectView(R.id.detail_content_layout)
    RelativeLayout detailContentLayout;
    @InjectView(R.id.title_bar_more_function_button)
    ImageView titleBarMoreFunctionButton;
    /**
     * Recomputed on every render from the login session and the stored profile_admin flag. It adds
     * the down-shelf option to the action sheet.
     */
    private boolean isAdmin = false;

    /**
     * Read from either intent key. Numeric and non-numeric ids are sent to different APIs under
     * different parameter names.
     */
    private String questionId;

    /**
     * Share URL prefix delivered by the Orange callback. While it is still null,
     * sharePreformAction puts in a fixed prefix.
     */
    private String orangeShareUrlConfig;

    /**
     * Backing list for the adapter. The audio, auto-play and image-preview code scan it by index.
     */
    List<Object> items = new ArrayList<>();
    private MultiTypeAdapter adapter;
    private ReplyInfo replyInfo;
    /**
     * Starts from the role in the intent. showDetailDataView then keeps it true only when the
     * loaded lecturer is the signed-in profile.
     */
    private boolean isAnswser;
    private String profileId;
    private StickyAnyHeader stickyAnyHeader;
    private StickyHeaderAdapter headerAdapter;
    /**
     * Titles of the current action sheet. The click listener looks up the tapped index here, so
     * the list must match the sheet that is showing.
     */
    List<String> mFunctionMoreTitles;

    /**
     * Audio item that was last tapped. Its src is compared with the new tap to tell a switch to
     * another clip from a second tap on the same clip.
     */
    private ImageHolder lastTarget;
    /**
     * Playback task in progress, or null. It is stopped and cleared before any new task starts, so
     * at most one clip plays.
     */
    private VoiceTask currentTask;

    static {
        initStaticParts();
    }

    /**
     * Describes onCreate's signature for the join point that onCreate passes to PermissionAspect.
     */
    private static void initStaticParts() {
        Factory factory = new Factory("QuestionDetailActivity.java", QuestionDetailActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.taobao.tdvideo.wendao.question.QuestionDetailActivity",
                        "android.os.Bundle", "savedInstanceState", "", "void"), 148);
    }

    /**
     * Uses the role stored under userrole. It returns silently when the id is empty or is the text
     * null in any letter case.
     */
    public static void start(Context mContext, String qID) {
        int roleTag = SPHelper.getInt("userrole");
        if (TextUtils.isEmpty(qID) || "null".equalsIgnoreCase(qID)) return;

        start(mContext, qID, roleTag);
    }

    /**
     * Puts the id under questionId and the role under userRole, the keys that initViews reads
     * back.
     */
    public static void start(Context mContext, String qID, int userRole) {
        Intent intent = new Intent(mContext, QuestionDetailActivity.class);
        intent.putExtra("questionId", qID);
        intent.putExtra("userRole", userRole);
        mContext.startActivity(intent);
    }

    /**
     * Body of onCreate, run through QuestionDetailActivity$AjcClosure1 when the aspect proceeds.
     * super.onCreate must come first. The layout must be set before ButterKnife.inject so the ids
     * resolve. EventBus registration happens before initViews and the Orange observer so the
     * subscriber methods are live from the start.
     */
    static final void onCreateBody(QuestionDetailActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_question_detail2);
        ButterKnife.inject(activity);
        EventBus.getDefault().register(activity);
        activity.initViews();
        activity.getOrangeConfig();
    }

    // 通过权限切面的环绕通知执行 onCreate
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // The join point and the closure carry this, the Bundle and the join point, in the
            // order QuestionDetailActivity$AjcClosure1.run unpacks them.
            JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] state = {this, savedInstanceState, joinPoint};
            aspect.aroundActivityOnCreate(new QuestionDetailActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // onCreate cannot declare checked exceptions, so any Throwable from the advice is
            // rethrown unchanged through sneakyThrow.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any clip and resets the playing state whenever the screen is paused.
        stopPlayingVoice();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreateBody. The APP_Configure Orange listener is removed too.
        // Playback stops before the voice manager is released.
        EventBus.getDefault().unregister(this);
        OrangeConfig.getInstance().unregisterListener(new String[]{"APP_Configure"});
        stopPlayingVoice();
        VoiceManager.getInstance().release();
    }

    @Override
    protected String fixPageName() {
        return "page_detail";
    }

    private void initViews() {
        Intent intent = getIntent();
        // Accepts questionId or questionID as the extra key. questionId wins when it is non-empty.
        questionId = TextUtils.isEmpty(intent.getStringExtra("questionId")) ?
                intent.getStringExtra("questionID") : intent.getStringExtra("questionId");
        final int userRole = intent.getIntExtra("userRole", 0);

        // The role extra defaults to 0 when absent. The check is refined once the lecturer is
        // known.
        isAnswser = UserIdentity.getInstance().hasRole(userRole);
        profileId = SPHelper.getString("profile_id");
    }

    @Override
    public void loadDataStart() {
        super.loadDataStart();
        // Every data start refetches the question, including the one triggered by the login event
        // in onEvent.
        loadQuestionDetail();

    }

    @Override
    public View findRealView() {
        return detailContentLayout;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1002 carrying submit_callback=true triggers a reload. data is read only
        // for that code, and the request code is not checked.
        if (resultCode == 1002) {
            if (data.getBooleanExtra("submit_callback", false)) {
                loadQuestionDetail();
            }
        }
    }

    /**
     * Picks the API by whether the id parses as a long: "123" gives the question.get API, while
     * "abc" or a number too large for a long gives the shared-detail API.
     */
    private String checkApi(String questionId) {
        try {
            Long.parseLong(questionId);
            return "mtop.taobao.tbdx.ask.wendao.question.get";
        } catch (NumberFormatException e) {
        }

        return "mtop.taobao.tbdx.ask.question.shared.detail";
    }

    private void loadQuestionDetail() {

        Map<String, String> dataMap = new HashMap<>();
        // Numeric ids go under data, all others under questionId, to pair with the API that
        // checkApi picks.
        if (GlobalUtils.isNumeric(questionId)) {
            dataMap.put("data", questionId);
        } else {
            dataMap.put("questionId", questionId);
        }

        // The reply comes back through QuestionDetailActivity$1, which calls renderDetailView.
        AnyHttpHelper.sendBuilderRequest(new HttpParamBuilder().setHttpMethod(1)
                .setApiName(checkApi(questionId))
                .setVersion("1.0").setParams(dataMap), new QuestionDetailActivity$1(this, this));
    }

    /**
     * Stores the reply for later actions, recomputes isAdmin and empties the old adapter contents.
     * For a non-null reply it rebuilds the list and updates the more-function button. A null reply
     * leaves replyInfo null and the list empty.
     */
    final void renderDetailView(final ReplyInfo replyInfo) {

        this.replyInfo = replyInfo;

        final String adminFlag = SPHelper.getString("profile_admin");

        // Admin requires a valid session and profile_admin equal to true, ignoring case; a missing
        // flag counts as not admin.
        isAdmin = UserLogin.isSessionValid()
                && adminFlag != null
                && adminFlag.equalsIgnoreCase("true");

        if (adapter != null) {
            // Clearing and notifying first ensures a reload never shows old rows next to the new
            // ones.
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
        }

        if (replyInfo != null) {
            showDetailDataView(replyInfo);
            setFunctionMoreViewShow();
        }
    }

    /**
     * Changes visibility only for answered questions: visible when logged in as admin or answerer,
     * gone otherwise. For unanswered questions the button keeps its current visibility. Also
     * called after login so the button can appear without waiting for the reload.
     */
    private void setFunctionMoreViewShow() {
        if (replyInfo != null
                && replyInfo.question != null
                && replyInfo.question.alreadyAnswe()) {
            titleBarMoreFunctionButton.setVisibility(UserLogin.isSessionValid()
                    && (isAdmin
                    || isAnswser) ? View.VISIBLE : View.GONE);
        }
    }

    private void showDetailDataView(final ReplyInfo replyInfo) {
        final ReplyInfo.ReplyLecture replyLecture = replyInfo.lecturer;
        final ReplyInfo.ReplyQuestion replyQuestion = replyInfo.question;
        final ReplyInfo.ShopBean shopBean = replyQuestion.shop;

        // Stays true only if it was already true and the lecturer id equals the stored profile id.
        // For example, a matching role but lecturer id 7 against profile 9 turns it false.
        if (replyLecture != null && replyLecture.id.equals(profileId) && isAnswser) {
            isAnswser = true;
        } else {
            isAnswser = false;
        }

        // TitleViewItem is built from this value just below.
        replyInfo.isAnswser = isAnswser;

        if (adapter == null) {
            adapter = new MultiTypeAdapter();
        }

        // Every item class placed in items needs a binder registered here. The registrations are
        // repeated on each render so the title binder gets the current isAnswser.
        adapter.register(ReplyInfo.ReplyQuestion.class, new TitleViewItem(replyInfo.isAnswser));
        adapter.register(ReplyInfo.ReplyLecture.class, new LectureViewItem());
        adapter.register(ImageHolder.class, new NormalViewItem(new NormalViewItem.OnVoiceClickListener() {
            @Override
            public void onVoiceClick(int position, String url, ImageHolder imageHolder) {
                onClickPlayVoice(position, url, imageHolder);
            }


        }, getHandler()));
        adapter.register(String.class, new WaterMarkItem());
        adapter.register(QuestionText.class, new QuestionTextContent());

        contentRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The sticky wrapper is created once and reused on later renders, but it is set on the
        // recycler view each time.
        if (headerAdapter == null)
            headerAdapter = new StickyHeaderAdapter(activity, adapter);
        contentRecyclerView.setAdapter(headerAdapter);

        // The question is always the first row.
        items.add(replyInfo.question);

        //只有答主本人才能看见
        if (shopBean != null && isAnswser) {
            adapter.register(ReplyInfo.ShopBean.class, new ShopItem());
            items.add(shopBean);

        }

        adapter.register(DecorationModel.class, new DecorationItem());
        items.add(new DecorationModel());

        if (replyQuestion != null && replyQuestion.status == 0) {
            // The not-answered block gets its decoration unless the answerer also sees a shop and
            // the question has images. For example, an answerer with a shop and 2 images makes
            // this true, so false is passed.
            final boolean firstNotAnswerDecorate = isAnswser && shopBean != null && replyQuestion.imgUrl != null && replyQuestion.imgUrl.size() > 0;
            adapter.register(ReplyInfo.class, new NotAnswerReply(!firstNotAnswerDecorate));
            // Unanswered questions have no sticky header, hide the bottom agree/share bar and drop
            // the bottom padding.
            headerAdapter.setNotSticky(true);
            items.add(replyInfo);
            questionShareAgreeContent.setVisibility(View.GONE);
            contentRecyclerView.setPadding(0, 0, 0, 0);
        } else if (replyLecture != null && replyQuestion.status == 1) {
            headerAdapter.setNotSticky(false);

            items.add(replyInfo.lecturer);
            // answerContent is used as plain text only when no rich content exists. Otherwise the
            // rich list, with its first image marked, is added as separate rows.
            if (TextUtils.isEmpty(replyInfo.question.answerContentRich)) {
                items.add(new QuestionText(replyInfo.question.answerContent));
            } else {
                HookWenDaoAnswerData.markFirstImage(replyInfo.question.answerRichList);
                items.addAll(replyInfo.question.answerRichList);
            }

            // Turns literal backslash-n pairs from the server into real line breaks. WaterMarkItem
            // draws this String row.
            String copy = replyInfo.question.copyRight.replace("\\n", "\n");
            items.add(copy);
            // The agree bar is filled from the reply and shown, and the 49dp bottom padding is
            // reset to 0 in the status 0 branch.
            setAgreeCountStr(replyInfo);
            questionShareAgreeContent.setVisibility(View.VISIBLE);

            contentRecyclerView.setPadding(0, 0, 0, DisplayUtils.dipToPx(49.0F));
        }

        // A new StickyAnyHeader is attached on every render, bound to the reused wrapper.
        stickyAnyHeader = new StickyAnyHeader();
        stickyAnyHeader.setHeaderAdapter(headerAdapter)
                .setRecyclerView(contentRecyclerView)
                .attach();


        adapter.setItems(items);
        adapter.notifyDataSetChanged();

        // Both the inner adapter and the wrapper the recycler view holds are notified.
        headerAdapter.notifyDataSetChanged();
    }

    @OnClick({R.id.back_button, R.id.agree_layout_button, R.id.share_layout_button, R.id.title_bar_more_function_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                // The back press is tracked before the activity finishes.
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WEN_DA_XIANG_QING_HUO_TUI);
                finish();
                break;
            case R.id.agree_layout_button:
                agreePreformAction();
                break;
            case R.id.share_layout_button:
                sharePreformAction();
                break;
            case R.id.title_bar_more_function_button:
                showFunctionMoreActionSheet();
                break;
        }
    }

    /**
     * True only when the loaded question has recommendStatus 1. Admins get the 下架 option only in
     * that case.
     */
    private boolean questionOnSelft() {
        return replyInfo != null
                && replyInfo.question != null
                && replyInfo.question.recommendStatus == 1 ? true : false;
    }

    /**
     * Lists actions by role. An answerer of an answered question gets 修改 when canAnswer is set,
     * plus 置顶 or 取消置顶 depending on isLecturerTop. An admin also gets 下架 when questionOnSelft
     * holds. The theme is set before the sheet is built.
     */
    private void showFunctionMoreActionSheet() {
        setTheme(R.style.CustomActionSheetStyle);
        ActionSheet.Builder builder = ActionSheet.createBuilder(this, getSupportFragmentManager())
                .setCancelButtonTitle("取消");
        mFunctionMoreTitles = new ArrayList<>();

        if (isAdmin) {
            if (isAnswser && replyInfo.question.alreadyAnswe()) {
                if (replyInfo.question.canAnswer)
                    mFunctionMoreTitles.add("修改");


                if (replyInfo.question.isLecturerTop)
                    mFunctionMoreTitles.add("取消置顶");
                else
                    mFunctionMoreTitles.add("置顶");
            }

            if (questionOnSelft()) {
                mFunctionMoreTitles.add("下架");
            }
        } else {
            if (isAnswser && replyInfo.question.alreadyAnswe()) {
                if (replyInfo.question.canAnswer)
                    mFunctionMoreTitles.add("修改");

                if (replyInfo.question.isLecturerTop)
                    mFunctionMoreTitles.add("取消置顶");
                else
                    mFunctionMoreTitles.add("置顶");
            }
        }

        // Clicks are matched by title, not by position, because optional entries shift the
        // indexes. For example, without 修改 the 置顶 entry sits at index 0.
        builder.setOtherButtonTitles(mFunctionMoreTitles.toArray(new String[mFunctionMoreTitles.size()]))
                .setCancelableOnTouchOutside(true)
                .setListener(new ActionSheet.ActionSheetListener() {
                    @Override
                    public void onDismiss(ActionSheet actionSheet, boolean isCancel) {

                    }

                    @Override
                    public void onOtherButtonClick(ActionSheet actionSheet, int index) {
                        if (mFunctionMoreTitles.get(index).equalsIgnoreCase("修改")) {
                            preformOpenReeditQuestionDetailActivity();
                        } else if (mFunctionMoreTitles.get(index).equalsIgnoreCase("置顶")) {
                            preformLectureTop(GlobalUtils.parseId(replyInfo.question.id));
                        } else if (mFunctionMoreTitles.get(index).equalsIgnoreCase("取消置顶")) {
                            preformCancleLectureTop(GlobalUtils.parseId(replyInfo.question.id));
                        } else if (mFunctionMoreTitles.get(index).equalsIgnoreCase("下架")) {
                            preformDownShelfQuestionTask();
                        }
                    }
                }).show();
    }

    private void preformDownShelfQuestionTask() {
        // Only the positive button sends the down-shelf request; both buttons close the dialog
        // first.
        new AlertDialog.Builder(activity)
                .setTitle("")
                .setMessage("亲，真的要残忍下架吗？")
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }
                )
                .setPositiveButton(" 确认",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                preformDownShelfQuestion(GlobalUtils.parseId(replyInfo.question.id));
                            }
                        }
                )
                .create()
                .show();
    }

    private void preformOpenReeditQuestionDetailActivity() {
        // Uses request code 10001. The reload in onActivityResult checks only the result code.
        RouterManager.openReeditQuestion(activity, replyInfo.question, 10001);
    }


    /**
     * Toggles the useful mark. An existing mark sends a cancel request, otherwise a create
     * request, and both pass the raw response to performPraiseResult with the new state. The local
     * state changes only after the server answers. Logged-out users are sent to login instead, and
     * the click is tracked either way.
     */
    private void agreePreformAction() {
        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WEN_DA_XIANG_QING_YOU_YONG);
        if (UserLogin.isSessionValid()) {
            if (replyInfo.question.isPraise) {
                AnyHttpHelper.sendRequest(new PraiseCancelParam(replyInfo.question.id), new ProgressAnyHttpListener<String>(this) {
                    @Override
                    public void onSuccess(String obj) {
                        handleSuccess(obj);
                    }

                    public void handleSuccess(final String obj) {
                        super.onSuccess(obj);
                        performPraiseResult(obj, false);
                    }

                    @Override
                    public void onError(final ErrorCode errorCode) {
                        super.onError(errorCode);
                        ToastUtils.showToast(activity, errorCode.getErrorMsg());
                    }

                });
            } else {
                AnyHttpHelper.sendRequest(new PraiseCreateParam(replyInfo.question.id), new ProgressAnyHttpListener<String>(this) {
                    @Override
                    public void onSuccess(String obj) {
                        handleSuccess(obj);
                    }

                    public void handleSuccess(final String obj) {
                        super.onSuccess(obj);
                        performPraiseResult(obj, true);
                    }

                    @Override
                    public void onError(final ErrorCode errorCode) {
                        super.onError(errorCode);
                        ToastUtils.showToast(activity, errorCode.getErrorMsg());
                    }

                });
            }
        } else {
            goLogin();
        }
    }

    /**
     * Clicks that come too soon are dropped by checkClickInterval. The text is the description, or
     * text taken from the answer when the description is empty. The link is the prefix plus a path
     * chosen by env_index_key (2 selects the tms-coreserver path), then questionID set to the
     * reply's encryptData.
     */
    public void sharePreformAction() {
        if (Utils.checkClickInterval()) {
            AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WEN_DA_XIANG_QING_SHARE);
            Analytics.trackControlClick("page_detail", "button-fenxiang");
            final ShareModel shareModel = new ShareModel();

            shareModel.title = replyInfo.question.content;

            shareModel.text =  TextUtils.isEmpty(replyInfo.question.description) ? HookWenDaoAnswerData.extractReplyText(replyInfo.question) : replyInfo.question.description;


            if (orangeShareUrlConfig == null)
                orangeShareUrlConfig = "https://market.shop.example/";

            StringBuffer finalStr = new StringBuffer(orangeShareUrlConfig);


            int index = SPHelper.getInt("env_index_key");
            if( index == 2){
                finalStr.append("/tms-coreserver").append("/markets/daxue/question-detail?wh_ttid=phone");
            }else{
                finalStr.append("/markets/daxue/wendao-question-share?wh_ttid=phone");
            }

            shareModel.link = (orangeShareUrlConfig != null ? finalStr.toString() :
                    "https://market.shop.example/markets/daxue/ask/detail/share?wh_ttid=phone") + "&questionID=" + replyInfo.encryptData;

            if (shareModel != null)
                ShareUtil.show(activity, shareModel);
        }

    }

    /**
     * Expects JSON whose model holds the new count. For example, {"model":"12"} sets isPraise to
     * the given state and the count to 12. An empty model shows errorMsg and leaves the state
     * alone. JSON parse failures are only printed.
     */
    private void performPraiseResult(String obj, boolean status) {
        try {
            JSONObject jsonObject = new JSONObject(obj);
            String result = jsonObject.optString("model");

            if (TextUtils.isEmpty(result)) {
                String errorMsg = jsonObject.optString("errorMsg");
                ToastUtils.showToast(activity, GlobalUtils.toSafeString(errorMsg));
            } else {


                replyInfo.question.isPraise = status;
                replyInfo.question.praiseNumber = result;


                setAgreeCountStr(replyInfo);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void setAgreeCountStr(final ReplyInfo replyInfo) {
        // flower_2 marks a praised question, flower_1 an unpraised one.
        agreeCount.setText(replyInfo.question.praiseNumber + " 有用");
        agreeImage.setImageResource(replyInfo.question.isPraise ? R.drawable.flower_2 : R.drawable.flower_1);
    }

    private void getOrangeConfig() {
        // Each time the callback runs it overwrites the share prefix that sharePreformAction
        // reads.
        AnyHttpManagerCompat.observeShareUrl(new AnyHttpManagerCompat.OrangeConfigCallback() {
            @Override
            public void callback(String url) {
                orangeShareUrlConfig = url;
            }
        });
    }


    /**
     * 如果未登录,打开登录页面
     * 如果登录了,检查提问状态后打开提问页面
     */
    public void askPerformAction() {
        // Does nothing when the lecturer's question quota is full or the click comes too soon. The
        // ask screen opens only when checkQuestionAskState runs the Runnable.
        if (!replyInfo.lecturer.isQuestionFull) {
            if (Utils.checkClickInterval()) {
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WEN_DA_XIANG_QING_TI_WEN);
                if (UserLogin.isSessionValid()) {
                    AnyHttpManagerCompat.checkQuestionAskState(activity, new Runnable() {
                        @Override
                        public void run() {
                            QuestionActivity.start(activity, replyInfo.lecturer);
                        }
                    });
                } else {
                    goLogin();
                }
            }
        }
    }

    private void goLogin() {
        // On success it posts LoginModel, which reaches onEvent here and reloads the page, then
        // updates the more-function button from the current data.
        UserLogin.openLoginPageWithCallback(new CustomLoginCallBack() {

            @Override
            public void onSuccess() {
                super.onSuccess();
                EventBus.getDefault().post(new LoginModel(true));
                setFunctionMoreViewShow();
            }
        });

    }



    /**
     * Stops only the task. Playing flags on the items are left to the callers.
     */
    private void stopPlayVoiceTask(){
        if(currentTask != null){
            VoiceManager.getInstance().stop(currentTask);
            currentTask = null;
        }
    }

    /**
     * Resets the flag and redraws the audio rows only when the last item is still marked playing.
     * The task is stopped either way.
     */
    private void stopPlayingVoice() {
        if (lastTarget != null && lastTarget.isPlaying()) {
            lastTarget.setPlaying(false);
            clearVoiceAnim();
            lastTarget = null;
        }

        stopPlayVoiceTask();

    }

    /**
     * Redraws every audio row through the sticky wrapper, using indexes in items as adapter
     * positions, so each row's animation follows its holder's playing flag.
     */
    private void clearVoiceAnim() {
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof ImageHolder && ((ImageHolder) items.get(i)).getType() == ImageHolder.TYPE_AUDIO) {
                    headerAdapter.notifyItemChanged(i);
                }
            }
        }
    }

    /**
     * A tap on a different clip (by src) moves lastTarget to it. A second tap on the playing clip
     * stops it and returns. A tap on the same idle clip plays it again. Any earlier task is
     * stopped before the new one starts.
     */
    public void onClickPlayVoice(int position, String url, final ImageHolder holder) {

        LogUtils.debug("onClickPlayVoice", "lastTarget:" + lastTarget
                + " item :" + holder + " same :" + (lastTarget == holder));
        if (lastTarget == null || !lastTarget.getSrc().equals(holder.getSrc())) {
            if (lastTarget != null) {
                lastTarget.setPlaying(false);
            }
            lastTarget = holder;
        } else {
            if (lastTarget.isPlaying()) {
                stopPlayVoiceTask();
                lastTarget.setPlaying(false);
                clearVoiceAnim();
                lastTarget = null;
                return;
            }
        }

        stopPlayVoiceTask();

        currentTask = new VoiceTask()
                .setUrl(url)
                .setListener(new VoiceListener(){
                    @Override
                    public void onStart(VoiceTask task) {
                        super.onStart(task);
                        // The playing flag and keep-screen-on are set only once playback actually
                        // starts.
                        holder.setPlaying(true);
                        clearVoiceAnim();
                        keepScreenOnLight();
                    }

                    @Override
                    public void onComplete(VoiceTask task) {
                        // On normal completion the screen flag is cleared and the next clip is
                        // tried automatically. The error path below does not chain to the next
                        // clip.
                        holder.setPlaying(false);
                        clearVoiceAnim();
                        currentTask = null;
                        clearScreenOnSetting();
                        checkAutoPlayVoiceTask(holder);
                    }

                    @Override
                    public void onError(VoiceTask task, VoiceError e) {
                        super.onError(task, e);
                        holder.setPlaying(false);
                        clearVoiceAnim();
                        currentTask = null;
                        clearScreenOnSetting();
                    }
                });
        VoiceManager.getInstance().play(currentTask);

    }

    /**
     * Collects the audio items in list order, finds the first one with the finished clip's src and
     * plays the one after it. For example, with clips A, B, C, finishing B plays C and finishing C
     * plays nothing. With duplicate URLs the first occurrence is matched.
     */
    private void checkAutoPlayVoiceTask(ImageHolder holder) {

        if (items != null && items.size() > 0) {
            //筛选出语音条
            List<ImageHolder> list = new ArrayList<>();
            int index = 0;

            for (int i = 0; i < items.size(); i++) {

                if (items.get(i) instanceof ImageHolder && ((ImageHolder) items.get(i)).getType() == ImageHolder.TYPE_AUDIO) {
                    list.add(((ImageHolder) items.get(i)));
                }
            }

            ImageHolder targetHolder = null;

            //找出下一条语音的位置
            if (list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getSrc().equals(holder.getSrc())) {
                        index = i;
                        if (index + 1 < list.size()) {
                            targetHolder = list.get(index + 1);
                            break;
                        }

                        targetHolder = null;
                        break;
                    }
                }
            }

            //如果还有下一条语音
            if (index + 1 < list.size() && targetHolder != null) {
                onClickPlayVoice(0, targetHolder.getSrc(), targetHolder);
            }

        }


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPerviewImageEvent(final OpenImagePreviewEvent event) {
        if(event.from == OpenImagePreviewEvent.DETAIL_CONTENT && items != null && items.size() > 0 ){
            List<String> srcList = new ArrayList<>();
            for(int i = 0;i < items.size();i++){
                if(items.get(i) instanceof ImageHolder && ((ImageHolder) items.get(i)).getType() == ImageHolder.TYPE_IMAGE){
                    srcList.add(((ImageHolder) items.get(i)).getSrc());
                }
            }

            if(srcList.size() > 0){

                event.urls = srcList;
                for(int i = 0;i < srcList.size();i++){
                    if(srcList.get(i).equals(event.url)){
                        event.position = i;
                    }
                }
            }
        }



        RxGalleryFinal
                .showImageBrowse(getSupportFragmentManager(), event.position,event.urls);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLectureLayoutEvent(final OpenLectureEvent event) {
        if (1 == event.type) {
            askPerformAction();
        } else if (2 == event.type) {
            if(!TextUtils.isEmpty(replyInfo.lecturer.id))
                AnswererProfileActivity.start(activity, replyInfo.lecturer.id);
        }else if(3 == event.type){
            if(UserLogin.isSessionValid())
                RouterManager.openFeatureIntro(this);
            else
                goLogin();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final LoginModel event) {
        // Only login events reload the page; a logout event leaves it unchanged.
        if (event.isLogin()) {
            loadDataStart();
        }
    }

    private void keepScreenOnLight(){
        // Set when a clip starts and cleared by clearScreenOnSetting on completion or error.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void clearScreenOnSetting(){
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void preformDownShelfQuestion(final long questionId) {
        // On success it posts a DownShelfEventModel carrying the id as text to its subscribers,
        // then shows the success message.
        AnyHttpHelper.sendRequest(new DownShelfParam(questionId), new ProgressAnyHttpListener<String>(activity) {
                    @Override
                    public void onSuccess(String obj) {
                        handleSuccess(obj);
                    }

                    public void handleSuccess(final String obj) {
                        super.onSuccess(obj);
                        EventBus.getDefault().post(new DownShelfEventModel(String.valueOf(questionId)));
                        ToastUtils.showToast(activity, activity.getString(R.string.question_detail_DownShelf_success_str));
                    }

                    @Override
                    public void onError(final ErrorCode errorCode) {
                        super.onError(errorCode);
                        ToastUtils.showToast(activity, GlobalUtils.toSafeString(errorCode.getErrorMsg()));
                    }
                }

        );
    }

    private void preformLectureTop(long questionId) {
        // Success only shows a toast. The sheet's 置顶 or 取消置顶 label comes from
        // replyInfo.question.isLecturerTop, which changes on the next load.
        AnyHttpHelper.sendRequest(new LecturerTopParam(questionId), new ProgressAnyHttpListener<String>(activity) {
                    @Override
                    public void onSuccess(String obj) {
                        handleSuccess(obj);
                    }

                    public void handleSuccess(final String obj) {
                        super.onSuccess(obj);
                        ToastUtils.showToast(activity, activity.getString(R.string.question_detail_set_lecture_top_success_str));
                    }

                    @Override
                    public void onError(final ErrorCode errorCode) {
                        super.onError(errorCode);
                        ToastUtils.showToast(activity, GlobalUtils.toSafeString(errorCode.getErrorMsg()));
                    }
                }

        );
    }

    private void preformCancleLectureTop(long questionId) {

        // Same flow as preformLectureTop, with the cancel request and message.
        AnyHttpHelper.sendRequest(new LecturerCancelTopParam(questionId), new ProgressAnyHttpListener<String>(activity) {
                    @Override
                    public void onSuccess(String obj) {
                        handleSuccess(obj);
                    }

                    public void handleSuccess(final String obj) {
                        super.onSuccess(obj);
                        ToastUtils.showToast(activity, activity.getString(R.string.question_detail_cancel_lecture_top_success_str));
                    }

                    @Override
                    public void onError(final ErrorCode errorCode) {
                        super.onError(errorCode);
                        ToastUtils.showToast(activity, GlobalUtils.toSafeString(errorCode.getErrorMsg()));
                    }
                }

        );
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshStickyHeaderEvent(final RefreshHeaderEvent event) {

        if (stickyAnyHeader != null) {
            stickyAnyHeader.refresh(contentRecyclerView);
            contentRecyclerView.invalidateItemDecorations();
            contentRecyclerView.invalidate();
        }

        if (contentRecyclerView.getAdapter() != null) {
            contentRecyclerView.getAdapter().notifyItemChanged(2);
        }

    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * onCreateBody is static, so it reaches Activity.onCreate through this instance method.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
