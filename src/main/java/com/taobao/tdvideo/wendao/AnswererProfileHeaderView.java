/*
 * Builds the profile header for one answerer and fills it from a profile result. initView inflates
 * the layout, caches the child views and wires the ask button. initData stores the lecturer model
 * in mModel and fills the avatar, counts, type badge, ask button, follow button, live-course card
 * and featured-course card. The ask button reads mModel when tapped, so it does nothing until
 * initData has run with a non-null lecturer. Follow and unfollow send HTTP requests; on success
 * they change the shared model, then redraw the follow button and count. Several paths cast
 * getContext() to Activity, so the view must be hosted in an Activity.
 */
package com.taobao.tdvideo.wendao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.main.user.CustomLoginCallBack;
import com.taobao.tdvideo.main.user.event.LoginModel;
import com.taobao.tdvideo.before.webview.hybrid.HybridCompat;
import com.taobao.tdvideo.bridge.RouterManager;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.external.login.UserLogin;
import com.taobao.tdvideo.core.http.AnyHttpHelper;
import com.taobao.tdvideo.core.http.ErrorCode;
import com.taobao.tdvideo.core.http.ProgressAnyHttpListener;
import com.taobao.tdvideo.core.orange.OrangeManager;
import com.taobao.tdvideo.core.utils.AnyImageLoadHelper;
import com.taobao.tdvideo.core.utils.GlobalUtils;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.core.utils.ToastUtils;
import com.taobao.tdvideo.mine.model.AttentionCancleParam;
import com.taobao.tdvideo.mine.model.AttentionLectrueParam;
import com.taobao.tdvideo.mine.model.LecturerType;
import com.taobao.tdvideo.wendao.compat.AnyHttpManagerCompat;
import com.taobao.tdvideo.wendao.model.AnswerModel;
import com.taobao.tdvideo.wendao.model.AnswererProfileResult;
import com.taobao.tdvideo.wendao.question.QuestionActivity;

import org.greenrobot.eventbus.EventBus;

public class AnswererProfileHeaderView extends LinearLayout {
    ImageView mAvatarView;
    TextView mNameView;
    TextView mTitleView;
    TextView mPraiseView;
    private TextView mReadCount;
    TextView mAnswersCountView;
    /**
     * Shown or hidden opposite to mEmptyLayout, depending on the isEmpty flag passed to initData.
     */
    View mAnswersCountLayout;

    private View mEmptyLayout;
    private TextView mType;
    private TextView mAsk;
    /**
     * The ask button's text as the layout defines it, read once in initView. The full-quota state
     * replaces the text, and the other states restore it from here.
     */
    private CharSequence mAskText;
    /**
     * Null until initData gets a non-null lecturer; the ask button's click handler depends on it.
     */
    private AnswerModel mModel;

    private ImageView mTypeIcon;
    private TextView mAttentionHe;
    private TextView mAttentionCount;

    private ImageView mLiveImage;
    private TextView mLiveTitle;
    private TextView mLiveTag;
    private TextView mLiveTime;
    private RelativeLayout mLiveContentLayout;

    private TextView mCourseTag;
    private TextView mCourseTitle;
    private TextView mCourseDetail;
    private TextView mCoursePrice;
    private FrameLayout mCourseLayout;

    public AnswererProfileHeaderView(Context context) {
        super(context);
        initView();
    }

    public AnswererProfileHeaderView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AnswererProfileHeaderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this, so the layout is inflated exactly once per instance and all
     * lookups below run after the children exist.
     */
    private void initView() {
        inflate(getContext(), R.layout.view_answerer_profile_header, this);
        mAvatarView = (ImageView) findViewById(R.id.profile_avatar);
        mNameView = (TextView) findViewById(R.id.profile_name);
        mTitleView = (TextView) findViewById(R.id.profile_title);
        mType = (TextView) findViewById(R.id.profile_type);
        mTypeIcon = (ImageView) findViewById(R.id.profile_icon);
        mPraiseView = (TextView) findViewById(R.id.profile_agree_count);
        mReadCount = (TextView) findViewById(R.id.profile_read_count);
        mAnswersCountView = (TextView) findViewById(R.id.profile_answer_count);
        mAnswersCountLayout = findViewById(R.id.profile_answer_count_layout);
        mEmptyLayout = findViewById(R.id.empty_view);
        mAsk = (TextView) findViewById(R.id.profile_ask_he);
        // Read before any setText call, so it holds the layout's own text rather than a state
        // label.
        mAskText = mAsk.getText();
        mAsk.setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                // Taps before initData has bound a lecturer are ignored.
                if (mModel != null) {
                    if (UserLogin.isSessionValid()) {
                        // Lecturer-kind answerers open a hybrid page from openWanXiangKind instead
                        // of the question flow, and skip the ask-state check.
                        if (mModel.isLecturerKind()) {
                            openWanXiangKind(getContext(), mModel.getName());
                        } else {
                            // The Runnable is handed to checkQuestionAskState, which decides
                            // whether it runs; when it runs it opens the question screen for
                            // mModel and records two analytics events. The cast needs an Activity
                            // context.
                            AnyHttpManagerCompat.checkQuestionAskState((Activity) getContext(), new Runnable() {
                                @Override
                                public void run() {
                                    QuestionActivity.start(getContext(), mModel);
                                    //我要提问
                                    AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.DA_ZHU_PROFILE_XIANG_TA_WEN);
                                    AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.DA_ZHU_PROFILE_TI_WEN);
                                }
                            });
                        }
                    } else {
                        // Logged-out users only see the login page; this callback just calls
                        // super, so they must tap again after logging in.
                        UserLogin.openLoginPageWithCallback(new CustomLoginCallBack() {
                            @Override
                            public void onSuccess() {
                                super.onSuccess();
                            }
                        });
                    }
                }
            }
        });
        mAttentionCount = (TextView) findViewById(R.id.profile_attention_count);
        mAttentionHe = (TextView) findViewById(R.id.profile_attention_he);
        mLiveImage = (ImageView) findViewById(R.id.live_image);
        mLiveTag = (TextView) findViewById(R.id.live_tag);
        mLiveTitle = (TextView) findViewById(R.id.live_title);
        mLiveTime = (TextView) findViewById(R.id.live_time);
        mLiveContentLayout = (RelativeLayout) findViewById(R.id.live_content_layout);

        mCourseTag = (TextView) findViewById(R.id.course_tag);
        mCourseTitle = (TextView) findViewById(R.id.course_title);
        mCourseDetail = (TextView) findViewById(R.id.course_detail);
        mCoursePrice = (TextView) findViewById(R.id.course_price);
        mCourseLayout = (FrameLayout) findViewById(R.id.course_item_layout);
    }

    /**
     * data must be non-null because getLecturer is called on it directly; a null lecturer leaves
     * every view unchanged. isEmpty chooses between the empty placeholder and the answer-count
     * row.
     */
    public void initData(AnswererProfileResult data, boolean isEmpty) {
        AnswerModel model = data.getLecturer();
        if (model != null) {
            mModel = model;
            //头像
            AnyImageLoadHelper.loadCircleImage(mAvatarView, model.getPhoto());
            //姓名
            mNameView.setText(model.getName());
            //头衔
            mTitleView.setText(model.getIntroduction());
            //赞
            mPraiseView.setText(GlobalUtils.formatCount(model.getPraiseNums()));
            //浏览人数
            mReadCount.setText(GlobalUtils.formatCount(model.getReadNums()));
            //回答个数
            mAnswersCountView.setText(GlobalUtils.formatCount(model.getAnswersCnt()));
            //类型
            mType.setText(LecturerType.valueOfCode(model.getLecturerType()));
            // Both views are made visible before the switch, so a GONE set by the default branch
            // on an earlier bind does not carry over.
            mType.setVisibility(VISIBLE);
            mTypeIcon.setVisibility(VISIBLE);
            // Codes 1 to 4 each set a colour and icon, with 2 and 4 looking the same. Any other
            // code hides both the type label and the icon.
            switch (model.getLecturerType()) {
                case 1:
                    mType.setTextColor(getResources().getColor(R.color.orange_ff6c00));
                    mTypeIcon.setImageResource(R.mipmap.renzheng_icon);
                    break;
                case 2:
                    mType.setTextColor(getResources().getColor(R.color.blue_4a90e2));
                    mTypeIcon.setImageResource(R.mipmap.teyao_icon);
                    break;
                case 3:
                    mType.setTextColor(getResources().getColor(R.color.red_ff3185));
                    mTypeIcon.setImageResource(R.mipmap.xiaoer_icon);
                    break;
                case 4:
                    mType.setTextColor(getResources().getColor(R.color.blue_4a90e2));
                    mTypeIcon.setImageResource(R.mipmap.teyao_icon);
                    break;
                default:
                    mType.setVisibility(GONE);
                    mTypeIcon.setVisibility(GONE);
                    break;
            }
            if (isEmpty) {
                mEmptyLayout.setVisibility(VISIBLE);
                mAnswersCountLayout.setVisibility(GONE);
            } else {
                mEmptyLayout.setVisibility(GONE);
                mAnswersCountLayout.setVisibility(VISIBLE);
            }
            // Lecturer kind is checked first, so a lecturer-kind answerer whose full flag is
            // "true" still gets a clickable button with the original text.
            if (model.isLecturerKind()) {
                //玩象关键词
                mAsk.setClickable(true);
                mAsk.setText(mAskText);
                mAsk.setBackground(getResources().getDrawable(R.drawable.btn_orange_small_border_conner_bg));
                mAsk.setTextColor(Color.WHITE);
            } else if ("true".equalsIgnoreCase(model.getIsQuestionFull())) {
                //已满
                mAsk.setClickable(false);
                mAsk.setBackground(getResources().getDrawable(R.drawable.btn_gray_border_shpe_small_conner_bg));
                // This overwrites the layout text, which is why the other branches set mAskText
                // back.
                mAsk.setText("今日已满");
                mAsk.setTextColor(Color.WHITE);
            } else {
                //可以提问
                mAsk.setClickable(true);
                mAsk.setText(mAskText);
                mAsk.setBackground(getResources().getDrawable(R.drawable.btn_orange_small_border_conner_bg));
                mAsk.setTextColor(Color.WHITE);
            }
            // Only permission 1 shows the button. INVISIBLE keeps its space in the layout, so the
            // header does not shift when it is hidden.
            mAsk.setVisibility(model.getPermission() == 1 ? VISIBLE : INVISIBLE);
            //关注数
            mAttentionCount.setText(GlobalUtils.toSafeString(Integer.valueOf(model.getAttentionNums())));
            //关注
            setAttentionView(model);
            //直播课
            setLiveView(model);
            //精品课
            setHighCourseView(model);
        }
    }

    /**
     * Hides the course card when the model has no featured course. Otherwise it fills the card and
     * sets a click listener that captures this course.
     */
    private void setHighCourseView(final AnswerModel model) {
        final AnswerModel.HighQualityCourseBean course = model.getHighQualityCourse();
        if (course == null) {
            mCourseLayout.setVisibility(GONE);
        } else {
            // courseType 0 gets the live-course label; every other value gets the featured-course
            // label.
            mCourseTag.setText(course.courseType == 0 ? "直播课" : "精品课");
            mCourseTitle.setText(course.courseTitle);
            mCoursePrice.setText(GlobalUtils.formatPrice(course.coursePrice));
            StringBuilder builder = new StringBuilder();
            // For example, sectionCount 12, studyNum 300 and feedNum 45 give "12课时 · 300人学过 ·
            // 45人评价".
            builder.append(course.sectionCount).append("课时").append(" · ").append(course.studyNum).append("人学过").append(" · ").append(course.feedNum).append("人评价");
            mCourseDetail.setText(builder.toString());
            mCourseLayout.setVisibility(VISIBLE);
            mCourseLayout.setOnClickListener(new OnClickWrapperListener() {
                @Override
                public void onWrapperClick(View v) {
                    // The detail URL is the fixed page address with the course id appended as the
                    // courseId query value.
                    HybridCompat.open(getContext(), "https://h5.example/app/daxue/www/detail.htm?courseId=" + course.courseId);
                    AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.DA_ZHU_PROFILE_JPK);
                }
            });
        }
    }

    /**
     * Shows the live-course card only when the model has a live course; the click listener
     * captures that course for the detail route.
     */
    public void setLiveView(final AnswerModel model) {
        final AnswerModel.LiveCourseBean liveCourse = model.getLiveCourse();
        if (liveCourse == null) {
            mLiveContentLayout.setVisibility(GONE);
        } else {
            // Uses coursePic1 when it is non-empty and falls back to coursePic2; whichever is
            // chosen goes through formatImageUrl.
            AnyImageLoadHelper.loadImageView(mLiveImage, TextUtils.isEmpty(liveCourse.coursePic1) ? GlobalUtils.formatImageUrl(liveCourse.coursePic2) : GlobalUtils.formatImageUrl(liveCourse.coursePic1));
            // The raw status number is set first. Statuses 0 to 3 then replace it with a label and
            // background, so any other status shows the number itself.
            mLiveTag.setText(GlobalUtils.toSafeString(Integer.valueOf(liveCourse.liveStatus)));
            if (liveCourse.liveStatus == 0) {
                mLiveTag.setText("预告");
                mLiveTag.setBackgroundResource(R.drawable.tag_small_shape_conner_bg_0);
            } else if (liveCourse.liveStatus == 1) {
                mLiveTag.setText("直播中");
                mLiveTag.setBackgroundResource(R.drawable.tag_small_shape_conner_bg_1);
            } else if (liveCourse.liveStatus == 2) {
                mLiveTag.setText("已结束");
                mLiveTag.setBackgroundResource(R.drawable.tag_small_shape_conner_bg_2);
            } else if (liveCourse.liveStatus == 3) {
                mLiveTag.setText("已过期");
                mLiveTag.setBackgroundResource(R.drawable.tag_small_shape_conner_bg_2);
            }
            mLiveTitle.setText(liveCourse.courseTitleDecode);
            // Statuses 0 and 1 show the start time, and status 2 shows the replay notice.
            if (liveCourse.liveStatus == 0 || liveCourse.liveStatus == 1) {
                mLiveTime.setText("直播时间：" + liveCourse.starLivetTime);
            } else if (liveCourse.liveStatus == 2) {
                mLiveTime.setText("直播已结束 可观看回放");
            }
            mLiveContentLayout.setVisibility(VISIBLE);
            mLiveContentLayout.setOnClickListener(new OnClickWrapperListener() {
                @Override
                public void onWrapperClick(View v) {
                    //加密的id
                    RouterManager.openLiveDetail(getContext(), liveCourse.encryptId);
                    // Tapping routes to the live detail page using the course's encryptId.
                    AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.DA_ZHU_PROFILE_ZHI_BO);
                }
            });
        }
    }

    /**
     * Draws the followed or not-followed state and replaces the click listener to match. The
     * follow and unfollow callbacks call this again after changing the model, which swaps the
     * button's action.
     */
    private void setAttentionView(final AnswerModel model) {
        if (model.getAttention()) {
            //已关注
            mAttentionHe.setText("已关注");
            mAttentionHe.setTextColor(getResources().getColor(R.color.orange_ff6c00));
            mAttentionHe.setBackgroundResource(R.drawable.btn_red_shape_small_conner_bg);
            mAttentionHe.setVisibility(View.VISIBLE);
            mAttentionHe.setOnClickListener(new OnClickWrapperListener() {
                @Override
                public void onWrapperClick(View v) {
                    if (UserLogin.isSessionValid()) {
                        // Already following, so a tap unfollows. Without a valid session the tap
                        // opens the login page instead.
                        preformCancleAttention(model);
                    } else {
                        goLogin();
                    }
                }
            });
        } else {
            //未关注
            mAttentionHe.setText("关注");
            mAttentionHe.setTextColor(getResources().getColor(R.color.color_white));
            mAttentionHe.setBackgroundResource(R.drawable.btn_orange_small_border_conner_bg);
            mAttentionHe.setVisibility(View.VISIBLE);
            mAttentionHe.setOnClickListener(new OnClickWrapperListener() {
                @Override
                public void onWrapperClick(View v) {
                    if (UserLogin.isSessionValid()) {
                        preformTaskAttention(model);
                    } else {
                        goLogin();
                    }
                }
            });
        }
    }

    /**
     * Takes the page address from OrangeManager and falls back to a fixed address when that is
     * empty. It wraps the address in an app route and resolves it through the resource-locator
     * service. If resolution fails, nothing opens; on success the Bundle extras are added to the
     * resolved Intent.
     */
    private void openWanXiangKind(Context context, String title) {
        String wanxiangUrl = OrangeManager.getWanXiangH5Url();
        Bundle data = new Bundle();
        data.putBoolean("showLeft", true);
        data.putString("courseTitle", "功能介绍");
        data.putString("title", title);
        String url = "tdvideo://page.td/page/openHybrid?param1=" + (TextUtils.isEmpty(wanxiangUrl) ? "https://h5.example/care/index.html?from=wx_daxue_wd&febu=wx" : wanxiangUrl);
        // The service is looked up by name and cast to IResourceLocator; its result's success flag
        // decides whether any Activity starts.
        LocateResult result = ((IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator")).locateResource(url, false, null);
        if (result.success) {
            Intent intent = result.intent;
            intent.putExtras(data);
            context.startActivity(intent);
        }
    }

    /**
     * Sends a follow request with the lecturer id as a string. The progress listener needs an
     * Activity, hence the cast.
     */
    void preformTaskAttention(@NonNull final AnswerModel model) {
        AnyHttpHelper.sendRequest(new AttentionLectrueParam(GlobalUtils.toSafeString(model.getId())), new ProgressAnyHttpListener<String>((Activity) getContext()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                ToastUtils.showToast(AnswererProfileHeaderView.this.getContext(), AnswererProfileHeaderView.this.getContext().getResources().getString(R.string.attention_success_str));
                // The model is updated before setAttentionView, so the button redraws as followed
                // and gets the unfollow action.
                model.setAttention(true);
                setAttentionView(model);
                //关注
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.DA_ZHU_PROFILE_ATTENTION);
                // The count changes only locally, by one, with no re-fetch; for example, 10
                // becomes 11.
                model.setAttentionNums(model.getAttentionNums() + 1);
                mAttentionCount.setText(GlobalUtils.toSafeString(Integer.valueOf(model.getAttentionNums())));
            }

            @Override
            public void onError(ErrorCode errorCode) {
                super.onError(errorCode);
                ToastUtils.showToast(AnswererProfileHeaderView.this.getContext(), GlobalUtils.toSafeString((Object) errorCode.getErrorMsg()));
            }
        });
    }

    void preformCancleAttention(@NonNull final AnswerModel model) {
        // Mirror of preformTaskAttention that sends the cancel request for the same lecturer id.
        AnyHttpHelper.sendRequest(new AttentionCancleParam(GlobalUtils.toSafeString(model.getId())), new ProgressAnyHttpListener<String>((Activity) getContext()) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                ToastUtils.showToast(AnswererProfileHeaderView.this.getContext(), AnswererProfileHeaderView.this.getContext().getResources().getString(R.string.attention_cancel_str));
                model.setAttention(false);
                setAttentionView(model);
                //取消关注
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.DA_ZHU_PROFILE_ATTENTION_CANCEL);
                // Clamped at zero, so a count of 0 stays 0 instead of becoming -1.
                model.setAttentionNums(Math.max(0, model.getAttentionNums() - 1));
                mAttentionCount.setText(GlobalUtils.toSafeString(Integer.valueOf(model.getAttentionNums())));
            }

            @Override
            public void onError(ErrorCode errorCode) {
                super.onError(errorCode);
                ToastUtils.showToast(AnswererProfileHeaderView.this.getContext(), GlobalUtils.toSafeString((Object) errorCode.getErrorMsg()));
            }
        });
    }

    /**
     * After a successful login, posts LoginModel(true) on the default EventBus so subscribers can
     * react; the tapped follow action is not repeated.
     */
    private void goLogin() {
        UserLogin.openLoginPageWithCallback(new CustomLoginCallBack() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                EventBus.getDefault().post(new LoginModel(true));
            }
        });
    }
}
