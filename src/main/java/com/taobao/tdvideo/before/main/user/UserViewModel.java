/*
 * View model behind the user profile page. Its click handlers open the settings, feedback, course,
 * download, question, answer and class screens, ask for login first on several of them, and record
 * analytics. refreshUserInfo and resetUserInfo write the avatar and nickname views of the hosting
 * activity, and refreshUserInfo and logoutUser bind or unbind the user with AgooOperationManager.
 * identityVisible is static, so fetchUserRole, UserFragment and every instance share one flag,
 * while each instance has its own showLogout. A login started here reports success to the host as
 * local event 3001.
 */
package com.taobao.tdvideo.before.main.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anyimageview.AnyImageViewParam;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.msgassistant.manager.AgooOperationManager;
import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.IEventService;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.taobao.login4android.Login;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.network.helper.LoginVerifyHelper;
import com.taobao.tdvideo.before.myclass.MyClassActivity;
import com.taobao.tdvideo.mycourse.MyCourseListAtivity;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.external.login.UserLogin;
import com.taobao.tdvideo.core.external.utils.Analytics;
import com.taobao.tdvideo.core.external.utils.SPHelper;
import com.taobao.tdvideo.mine.SettingActivity;
import com.taobao.tdvideo.wendao.myanswer.MyAnswerListActivity;
import com.taobao.tdvideo.wendao.myquestion.MyQuestionListActivity;

import java.util.HashMap;

public class UserViewModel extends BaseViewModel {

    private Context context;
    /**
     * Static, so it can be set without an instance, as fetchUserRole does, and all instances see
     * one value.
     */
    public static ObservableBoolean identityVisible = new ObservableBoolean();
    public ObservableBoolean showLogout = new ObservableBoolean();

    public UserViewModel(IEventService host, Context context) {
        super(host);
        this.context = context;
    }

    public void refreshIfLoggedIn() {
        if (UserLogin.isSessionValid()) {
            refreshUserInfo();
        }
    }

    /**
     * Acts only when no session is valid: it resets the profile views, opens login and tracks the
     * click. With a valid session the click does nothing beyond the getter calls.
     */
    public void onLoginClick(View view) {
        UserLogin.getNick();
        UserLogin.getSid();
        UserLogin.getUserId();
        UserLogin.getEcode();

        if (!UserLogin.isSessionValid()) {
            // resetUserInfo casts context to Activity without a check, so this path needs an
            // Activity context.
            resetUserInfo();
            requireLogin();

            Analytics.trackControlClick(
                    "page_me",
                    "button-login"
            );
        }


    }

    public void onFeedbackClick(View view) {
        Bundle data = new Bundle();
        data.putBoolean("showLeft", true);
        data.putString("courseTitle", "联系产品经理");

        // The survey page opens in the app through the resource locator; if locating fails no
        // screen opens, but the click is still tracked.
        String url =  "tdvideo://page.td/page/openHybrid?param1=https://survey.shop.example/survey/4wl9CXA4j";
        IResourceLocator resourceLocator = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
        LocateResult locateResult = resourceLocator.locateResource(url, false, null);
        if (locateResult.success) {
            Intent intent = locateResult.intent;
            intent.putExtras(data);
            view.getContext().startActivity(intent);
        }

        Analytics.trackControlClick(
                "page_me",
                "button-feedback"
        );
    }

    public void onSettingsClick(View view) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);

        Analytics.trackControlClick(
                "page_me",
                "button-settings"
        );
    }

    /**
     * Passes fragment_tag 0 and needs a login; onDownloadClick passes 1 and needs none.
     */
    public void onCourseClick(View view) {
        if (UserLogin.isSessionValid()) {
            openCourseList(0);
        } else {
            requireLogin();
        }

        Analytics.trackControlClick(
                "page_me",
                "button-course"
        );
    }

    public void onDownloadClick(View view) {
        openCourseList(1);

        Analytics.trackControlClick(
                "page_me",
                "button-download"
        );
    }

    /**
     * Views are looked up across the whole activity, so nothing changes when context is not an
     * Activity or a view is absent; the push binding with the current user id runs in every case.
     */
    public void refreshUserInfo() {
        if (context instanceof Activity) {
            AnyImageView ivAvatar = (AnyImageView) ((Activity) context).findViewById(R.id.fragment_news_imageview_avatar);
            AnyImageViewParam param = new AnyImageViewParam();
            param.setImageURI(Uri.parse(Login.getHeadPicLink()));
            if (ivAvatar != null) ivAvatar.render(param);

            TextView tvNickname = (TextView) ((Activity) context).findViewById(R.id.fragment_news_textview_nickname);
            if (tvNickname != null) {
                tvNickname.setTextColor(context.getResources().getColor(R.color.colorBlack));
                tvNickname.setText(UserLogin.getNick());
            }
        }

        // 推送服务
        AgooOperationManager.getInstance(context).bindUser(UserLogin.getUserId());
    }

    /**
     * Views are reset only for an Activity context, but the push unbinding always runs.
     */
    public void logoutUser() {
        if (context instanceof Activity) {
            resetUserInfo();

        }

        // 推送服务
        AgooOperationManager.getInstance(context).unBindUser();
    }

    /**
     * Restores the logged-out look: the placeholder avatar, the blue nickname colour and the
     * prompt text, each only if its view is present.
     */
    private void resetUserInfo() {
        AnyImageView ivAvatar = (AnyImageView) ((Activity) context).findViewById(R.id.fragment_news_imageview_avatar);
        if (ivAvatar != null) ivAvatar.setImageResource(R.mipmap.ic_unlogin);

        TextView tvNickname = (TextView) ((Activity) context).findViewById(R.id.fragment_news_textview_nickname);
        if (tvNickname != null) {
            // reset color to login
            tvNickname.setTextColor(context.getResources().getColor(R.color.blue_0090ff));
            tvNickname.setText("点击登录");
        }
    }

    public void onAskClick(View view) {
        if (UserLogin.isSessionValid()) {
            Intent intent = new Intent(context, MyQuestionListActivity.class);
            context.startActivity(intent);
        } else {
            requireLogin();
        }

        Analytics.trackControlClick(
                "page_me",
                "button-ask"
        );
    }

    public void onAnswerClick(View view) {
        if (UserLogin.isSessionValid()) {
            MyAnswerListActivity.start(context);
        } else {
            requireLogin();
        }

        AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.MINE_HUI_DA);
    }

    public void onMyClassClick(View view) {
        if (UserLogin.isSessionValid()) {
            Intent intent = new Intent(context, MyClassActivity.class);
            context.startActivity(intent);
        } else {
            requireLogin();
        }

        Analytics.trackControlClick(
                "page_me",
                "button-myclass"
        );
    }

    private void openCourseList(int index) {
        Intent intent = new Intent(context, MyCourseListAtivity.class);
        intent.putExtra("fragment_tag", index);
        context.startActivity(intent);
    }

    /**
     * Sends a role request with empty params. The handler acts only on message what 1112, whose
     * obj must be a non-null Integer role; it saves the role under userrole and updates the shared
     * identityVisible flag. The no-argument Handler binds to the calling thread's looper, so the
     * caller's thread needs one.
     */
    public static void fetchUserRole() {
        LoginVerifyHelper verifyHelper = new LoginVerifyHelper(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1112) {
                    int role = (int) msg.obj;
                    SPHelper.putDefaultInt("userrole", role);
                    boolean identityVisible = UserIdentity.getInstance().hasRole(role);
                    UserViewModel.identityVisible.set(identityVisible);
                }

                super.handleMessage(msg);
            }
        });
        verifyHelper.setRequestParams(new HashMap<String, String>());
        verifyHelper.sendRequest();
    }

    private void requireLogin() {
        // Extends CustomLoginCallBack so that a successful login also dispatches local event 3001,
        // which UserFragment handles by refreshing the user info.
        UserLogin.openLoginPageWithCallback(new CustomLoginCallBack() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                dispatchLocalEvent(3001, null);
            }
        });

    }

    public void setLogoutVisible(boolean v) {
        showLogout.set(v);
    }

    /**
     * Clears the static flag, so every instance and any binding on it see the change.
     */
    public void resetIdentity() {
        identityVisible.set(false);
    }
}
