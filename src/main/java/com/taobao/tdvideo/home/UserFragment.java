/*
 * Drives the logged-in and logged-out states of a profile screen: each resume checks the login
 * session, paints a cached user record at once, then refreshes it from the server and decides
 * whether the class entry is shown. setLoginStateUI and setUnloginStateUI are the two painters,
 * and the user and userCodeId fields they set are read later by the QR share callback and the
 * user-code click. Login and logout also arrive through the login page callback and through
 * EventBus events handled on the main thread, and each path ends in one of the two painters. Most
 * menu clicks open a screen when the session is valid and otherwise start login, tracking the
 * click either way.
 */
package com.taobao.tdvideo.home;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.msgassistant.manager.AgooOperationManager;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.main.user.CustomLoginCallBack;
import com.taobao.tdvideo.before.main.user.UserIdentity;
import com.taobao.tdvideo.main.user.event.LoginModel;
import com.taobao.tdvideo.before.main.user.setting.LogoutEventModel;
import com.taobao.tdvideo.before.myclass.MyClassActivity;
import com.taobao.tdvideo.before.myclass.model.MyClassListModel;
import com.taobao.tdvideo.mycourse.MyCourseListAtivity;
import com.taobao.tdvideo.before.webview.hybrid.HybridCompat;
import com.taobao.tdvideo.core.TDBaseFragment;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.external.login.UserLogin;
import com.taobao.tdvideo.core.external.utils.Analytics;
import com.taobao.tdvideo.core.external.utils.SPHelper;
import com.taobao.tdvideo.core.http.AnyHttpHelper;
import com.taobao.tdvideo.core.http.AnyHttpListener;
import com.taobao.tdvideo.core.http.ErrorCode;
import com.taobao.tdvideo.core.utils.AnyImageLoadHelper;
import com.taobao.tdvideo.core.utils.GlobalUtils;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.mine.AttentionActivity;
import com.taobao.tdvideo.mine.ExcellentCourseActivity;
import com.taobao.tdvideo.mine.SettingActivity;
import com.taobao.tdvideo.mine.UserCodeActivity;
import com.taobao.tdvideo.mine.model.ClassListParam;
import com.taobao.tdvideo.mine.model.LecturerType;
import com.taobao.tdvideo.mine.model.UserLoginModel;
import com.taobao.tdvideo.mine.model.UserLoginParam;
import com.taobao.tdvideo.ui.settingview.SettingItemView;
import com.taobao.tdvideo.wendao.compat.AnyHttpManagerCompat;
import com.taobao.tdvideo.wendao.myanswer.MyAnswerListActivity;
import com.taobao.tdvideo.wendao.myquestion.MyQuestionListActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserFragment extends TDBaseFragment {

    @InjectView(R.id.user_head)
    AnyImageView userHead;

    @InjectView(R.id.user_name_teacher)
    TextView userNameTeacher;

    @InjectView(R.id.user_name_student)
    TextView userNameStudent;

    @InjectView(R.id.user_type)
    TextView userType;

    @InjectView(R.id.user_level)
    TextView userLevel;

    @InjectView(R.id.user_code)
    ImageView userCode;

    @InjectView(R.id.login_layout)
    RelativeLayout loginLayout;

    @InjectView(R.id.login_button)
    TextView loginButton;

    @InjectView(R.id.mine_class)
    SettingItemView mineClass;

    @InjectView(R.id.mine_course)
    SettingItemView mineCourse;

    @InjectView(R.id.mine_collection)
    SettingItemView mineCollection;

    @InjectView(R.id.mine_ask_question)
    SettingItemView mineAskQuestion;

    @InjectView(R.id.mine_reply)
    SettingItemView mineReply;

    @InjectView(R.id.mine_setting)
    SettingItemView mineSetting;

    @InjectView(R.id.mine_class_line)
    View mineClassLine;

    @InjectView(R.id.mine_ask_question_line)
    View mineAskQuestionLine;

    @InjectView(R.id.mine_attention_line)
    View mineAttentionLine;

    @InjectView(R.id.mine_attention)
    SettingItemView mineAttention;


    @InjectView(R.id.mine_excellent_class_line)
    View mineExcellentClassLine;

    @InjectView(R.id.mine_excellent_class)
    SettingItemView mineExcellentClass;

    /**
     * Last user model painted in the logged-in state; null after the logged-out state is painted,
     * and read by the QR share callback and by the user-code click.
     */
    private UserLoginModel user;

    /**
     * QR code value copied from the model when the logged-in state is painted; buildQrCodeUrl
     * embeds it twice in the URL it builds.
     */
    private String userCodeId;


    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_mine;
    }

    /**
     * Views are injected before the fragment registers with EventBus, so a login event that
     * repaints the screen finds the fields set; onDestroyView undoes both steps.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.inject(this, root);
        EventBus.getDefault().register(this);
        return root;
    }

    /**
     * After reset the view fields are null, which is why asynchronous callbacks such as the QR
     * share callback and the class-entry helpers check for null before touching views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on every return to the screen, so the painted state follows any login or logout made
     * elsewhere.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (UserLogin.isSessionValid()) {
            // The cached record is painted first so the header is filled before the network
            // answers; loadUserInfo then repaints with fresh data and refreshes the cache.
            if (UserInfoHelper.getInstance().loadUserInfo() != null) {
                setLoginStateUI(UserInfoHelper.getInstance().loadUserInfo());
            }
            loadUserInfo();
            // Any exception from the push binding is caught and logged here, so it cannot stop
            // loadClassInfo from running.
            try {
                if (AgooOperationManager.getInstance(getActivity()).isBindedUser() == false) {
                    AgooOperationManager.getInstance(getActivity()).bindUser(UserLogin.getUserId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            loadClassInfo();
        } else {
            // Without a valid session the logged-out state is painted, which also unbinds the push
            // user.
            setUnloginStateUI();
        }
    }

    /**
     * 查看当前用户是否有参加班级
     */
    private void loadClassInfo() {
        // Until the response arrives the class entry keeps whatever visibility it had; a non-empty
        // data list shows it, while a null model, a null or empty list or a request error hides
        // it.
        AnyHttpHelper.sendRequest(new ClassListParam("1", "1"), new AnyHttpListener<MyClassListModel>() {
            @Override
            public void onSuccess(MyClassListModel result) {
                refreshClassItemView(result);
            }

            /**
             * 刷新班级入口
             */
            public void refreshClassItemView(MyClassListModel classListModel) {
                try {
                    if (classListModel != null &&
                            classListModel.getDatas() != null && classListModel.getDatas().size() > 0) {
                        showClassItemView();
                    } else {
                        hideClassItemView();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
                hideClassItemView();
            }
        });
    }

    /**
     * Clears the user and hides the header and the teacher-only rows; mineAskQuestion stays
     * visible without its unread badge, and the class entry keeps whatever visibility
     * loadClassInfo last gave it.
     */
    private void setUnloginStateUI() {
        user = null;
        loginLayout.setVisibility(View.GONE);

        loginButton.setVisibility(View.VISIBLE);

        mineReply.setVisibility(View.GONE);
        mineAskQuestionLine.setVisibility(View.GONE);
        mineAskQuestion.setMessageGone();

        mineExcellentClass.setVisibility(View.GONE);
        mineExcellentClassLine.setVisibility(View.GONE);
        AgooOperationManager.getInstance(getContext()).unBindUser();
    }

    /**
     * Paints the logged-in header from userdata; the whole body is inside a try, so an exception
     * in any step, for example from a null userdata, is logged and the views not yet reached keep
     * their previous state.
     */
    private void setLoginStateUI(UserLoginModel userdata) {
        try {
            this.user = userdata;
            // Read before the share callback below replaces the model's QR URL, so buildQrCodeUrl
            // uses the value the model carried when it was painted.
            this.userCodeId = this.user.getQrCodeUrl();
            loginButton.setVisibility(View.GONE);
            loginLayout.setVisibility(View.VISIBLE);

            // The teacher branch is taken when UserIdentity reports the parsed role number as one
            // of its roles.
            boolean isTeacher = UserIdentity.getInstance().hasRole(GlobalUtils.parseInt(userdata.getRole()));
            AnyImageLoadHelper.loadRoundImage(userHead, userdata.getPhoto());

            setUserLevelStr(userLevel, userdata);

            if (isTeacher) {// 老师

                userNameTeacher.setText(userdata.getName());
                userNameTeacher.setVisibility(View.VISIBLE);

                userNameStudent.setVisibility(View.GONE);

                setUserTitleType(userType, userdata.getType());

                // INVISIBLE rather than GONE keeps the QR icon's space in the layout until the
                // share callback makes it visible.
                userCode.setVisibility(View.INVISIBLE);

                mineAskQuestion.setVisibility(View.VISIBLE);
                mineAskQuestionLine.setVisibility(View.VISIBLE);

                // 回复
                mineReply.setVisibility(View.VISIBLE);
                // 未读的提问数量
                if (GlobalUtils.parseInt(userdata.getUnReadQuestionNums()) > 0) {
                    // Counts above 99 are shown as 99+, so 120 becomes 99+ while 5 stays 5.
                    mineReply.setMessage(formatMessage(userdata.getUnReadQuestionNums()));
                } else {
                    mineReply.setMessageGone();
                }

                // The callback may fire after a logout or after the views are reset, so it returns
                // when user or userCode is null; otherwise it stores the built share URL on the
                // model that a user-code click passes on.
                AnyHttpManagerCompat.observeShareUrl(new AnyHttpManagerCompat.OrangeConfigCallback() {
                    @Override
                    public void callback(String url) {
                        if (user == null || userCode == null) {
                            return;
                        }
                        user.setQrCodeUrl(buildQrCodeUrl(url));
                        userCode.setVisibility(View.VISIBLE);
                    }
                });

                mineExcellentClass.setVisibility(View.VISIBLE);
                mineExcellentClassLine.setVisibility(View.VISIBLE);
            } else {
                // Students get the name row only, without the type label, QR icon, reply row or
                // excellent-class row.
                userNameTeacher.setVisibility(View.GONE);
                userType.setVisibility(View.GONE);
                userCode.setVisibility(View.GONE);

                userNameStudent.setText(userdata.getName());
                userNameStudent.setVisibility(View.VISIBLE);

                mineAskQuestionLine.setVisibility(View.GONE);

                // 回复
                mineReply.setVisibility(View.GONE);
                mineAskQuestion.setMessageGone();

                mineExcellentClass.setVisibility(View.GONE);
                mineExcellentClassLine.setVisibility(View.GONE);
            }

            // 未读的回答问题数量
            if (GlobalUtils.parseInt(userdata.getUnReadAnswerNums()) > 0) {
                // This badge applies to both roles, so it is set after the branch and overrides
                // the setMessageGone done in the student branch.
                mineAskQuestion.setMessage(formatMessage(userdata.getUnReadAnswerNums()));
            } else {
                mineAskQuestion.setMessageGone();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the count unchanged unless its parsed value is above 99, in which case it returns
     * 99+.
     */
    private String formatMessage(String unreadnum) {
        String result = GlobalUtils.parseInt(unreadnum) > 99 ? "99+" : unreadnum;
        return result;
    }

    /**
     * Uses shareurl as the base, or a fixed default when it is null, and adds a /tms-coreserver
     * segment when the stored env index is 2. For base S, env 2 and code C the result is
     * S/tms-coreserver/markets/daxue/wendao-lecturer-share?wh_ttid=phone&encrypt=C&...&tdpv0=C,
     * and any other env omits the segment. userCodeId is appended as is, in both places.
     */
    private String buildQrCodeUrl(String shareurl) {
        String url = shareurl == null ? "https://market.example/" : shareurl;
        StringBuilder stringBuilder = new StringBuilder(url);
        int env = SPHelper.getDefaultInt("env_index_key");
        if (env == 2) {
            stringBuilder.append("/tms-coreserver");
        }
        stringBuilder.append("/markets/daxue/wendao-lecturer-share?wh_ttid=phone&encrypt=").append(userCodeId)
                .append("&tddxtgt=replierDetail&tddxact=create&tdpk0=replierId&tdpv0=").append(userCodeId);
        return stringBuilder.toString();
    }


    /**
     * The null checks cover responses that arrive after onDestroyView has reset the fields; a null
     * field means that part is skipped.
     */
    private void showClassItemView() {
        try {
            if (mineClass != null) {
                mineClass.setVisibility(View.VISIBLE);
            }
            if (mineClassLine != null) {
                mineClassLine.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors showClassItemView, hiding the class row and its divider with the same null checks.
     */
    private void hideClassItemView() {
        try {
            if (mineClass != null) {
                mineClass.setVisibility(View.GONE);
            }
            if (mineClassLine != null) {
                mineClassLine.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The level text is shown only when the model has one; the click listener captures this model,
     * so each repaint replaces it, and a click opens the level page only when that model has a
     * level URL.
     */
    private void setUserLevelStr(TextView userLevel, final UserLoginModel model) {
        userLevel.setVisibility(!TextUtils.isEmpty(model.getLevel()) ? View.VISIBLE : View.GONE);
        userLevel.setText(GlobalUtils.toText((Object) model.getLevel()));
        userLevel.setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                if (!TextUtils.isEmpty(model.getLevelUrl())) {
                    HybridCompat.open(UserFragment.this.getContext(), model.getLevelUrl());
                }
            }
        });
    }

    /**
     * 用户类型
     */
    private void setUserTitleType(TextView userType, String type) {
        // The type string is parsed to a number, and LecturerType.valueOfCode maps that code to
        // the label shown.
        String userRole = LecturerType.valueOfCode(GlobalUtils.parseInt(type));
        userType.setText(userRole);
        userType.setVisibility(View.VISIBLE);
    }


    /**
     * One handler serves every clickable view and branches on the view id; an id with no case
     * below, such as mine_collection, ends in default and does nothing.
     */
    @OnClick({R.id.user_code, R.id.login_button, R.id.mine_class, R.id.mine_course, R.id.mine_collection, R.id.mine_download, R.id.mine_ask_question,
            R.id.mine_reply, R.id.mine_attention, R.id.mine_excellent_class, R.id.mine_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.user_code:
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.MINE_MING_PIAN);
                // Passes the current user model, whose QR URL the share callback may already have
                // replaced.
                UserCodeActivity.startUserCodeActivity(getActivity(), getUserCodeStr());
                break;
            case R.id.login_button:
                doLogin();
                break;
            case R.id.mine_class://我参加的班级
                clickOpenMyClass();
                break;
            case R.id.mine_course:// 我的课程
                doOpenMyCourseList();
                break;
            case R.id.mine_download:// 我的下载
                onClickOpenMyDownLoadList();
                break;
            case R.id.mine_ask_question://我的提问
                doAskQuestion();
                break;
            case R.id.mine_reply://我的回复
                openMyAnwserList();
                break;
            case R.id.mine_attention:
                doOpenAttention();
                break;
            case R.id.mine_excellent_class:
                doOpenExcellentCourse();
                break;
            case R.id.mine_setting:
                // Settings open without a session check.
                startActivity(new Intent(getActivity(), SettingActivity.class));
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.MINE_SETTING);
                break;
            default:
                break;
        }
    }

    /**
     * Like the other session-checked actions below, it tracks the click whether the screen opened
     * or login was started.
     */
    private void doOpenExcellentCourse() {
        if (UserLogin.isSessionValid()) {
            startActivity(new Intent(getActivity(), ExcellentCourseActivity.class));
        } else {
            doLogin();
        }

        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.EXCELLENT_COURSE);
    }

    /**
     * 我的关注
     */
    private void doOpenAttention() {
        if (UserLogin.isSessionValid()) {
            startActivity(new Intent(getActivity(), AttentionActivity.class));
        } else {
            doLogin();
        }

        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.MINE_ATTENTION);
    }

    /**
     * 打开我的课程列表
     */
    public void doOpenMyCourseList() {
        if (UserLogin.isSessionValid()) {
            Intent intent = new Intent(getActivity(), MyCourseListAtivity.class);
            // fragment_tag 0 here and 1 in onClickOpenMyDownLoadList make MyCourseListAtivity
            // start with different content.
            intent.putExtra("fragment_tag", 0);
            startActivity(intent);
        } else {
            doLogin();
        }

        Analytics.trackControlClick("page_me", "button-course");
    }

    /**
     * 我的回答
     */
    public void openMyAnwserList() {
        if (UserLogin.isSessionValid()) {
            MyAnswerListActivity.start(getContext());
        } else {
            doLogin();
        }
        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.MINE_HUI_DA);
    }


    /**
     * 我参加的班级
     */
    public void clickOpenMyClass() {
        if (UserLogin.isSessionValid()) {
            Intent intent = new Intent(getActivity(), MyClassActivity.class);
            startActivity(intent);
        } else {
            doLogin();
        }
        Analytics.trackControlClick("page_me", "button-myclass");
    }


    /**
     * 我的提问
     */
    private void doAskQuestion() {
        if (UserLogin.isSessionValid()) {
            Intent intent = new Intent(getActivity(), MyQuestionListActivity.class);
            startActivity(intent);
        } else {
            doLogin();
        }
        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.MINE_ASK);
    }

    /**
     * Opens the list without checking the session, unlike the menu actions above.
     */
    public void onClickOpenMyDownLoadList() {
        openActivity(1);

        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.MINE_DOWN_LOAD_COURSE);
    }

    private void openActivity(int classId) {
        Intent intent = new Intent(getActivity(), MyCourseListAtivity.class);
        intent.putExtra("fragment_tag", classId);
        startActivity(intent);
    }

    /**
     * On successful login the push user is bound and the profile reloaded, which repaints the
     * logged-in state through handleUserInfo.
     */
    private void doLogin() {
        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.MINE_LOGIN);
        UserLogin.openLoginPageWithCallback(new CustomLoginCallBack() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                AgooOperationManager.getInstance(UserFragment.this.getActivity()).bindUser(UserLogin.getUserId());
                UserFragment.this.loadUserInfo();
            }
        });
    }

    /**
     * Returns the model the logged-in painter last stored, or null after the logged-out state has
     * been painted.
     */
    private UserLoginModel getUserCodeStr() {
        return user;
    }

    /**
     * Fetches the current user; a null result or an error leaves the screen and the cache
     * unchanged.
     */
    private void loadUserInfo() {
        AnyHttpHelper.sendRequest(new UserLoginParam(), new AnyHttpListener<UserLoginModel>() {
            @Override
            public void onSuccess(UserLoginModel result) {
                handleUserInfo(result);
            }

            public void handleUserInfo(UserLoginModel userModel) {
                if (userModel != null) {
                    try {
                        SPHelper.putDefaultString("profile_id", userModel.getId());
                        // Integer.parseInt throws NumberFormatException for a null or non-numeric
                        // role, which skips the profile_admin write while keeping the profile_id
                        // already stored; painting and caching still follow.
                        SPHelper.putDefaultInt("userrole", Integer.parseInt(userModel.getRole()));
                        SPHelper.putDefaultString("profile_admin", String.valueOf(userModel.getAdmin()));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // Painting comes before caching, and the saved record is what the next
                    // onResume paints before its own refresh.
                    setLoginStateUI(userModel);
                    UserInfoHelper.getInstance().saveUserInfo(userModel);
                }
            }

            @Override
            public void onError(ErrorCode errorCode) {
            }
        });
    }

    /**
     * 监听登录消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginModel data) {
        // Only a login event triggers a reload; other LoginModel events are ignored.
        if (data.isLogin()) {
            loadUserInfo();
        }
    }

    /**
     * 监听退出消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LogoutEventModel data) {
        // Only a logout event repaints the logged-out state; the cached record is left in place,
        // and onResume reads it only while the session is valid.
        if (data.isLogout()) {
            setUnloginStateUI();
        }
    }
}
