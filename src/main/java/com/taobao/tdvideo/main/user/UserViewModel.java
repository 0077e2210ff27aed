/*
 * Backs the profile screen. Click handlers open settings, feedback, course lists and question or
 * answer pages, send some taps to the login UI when no user is logged in, and log an analytics
 * event. loginSuccess and logoutSuccess repaint the avatar and nickname and bind or unbind the
 * push user. checkVerify fetches the user's role, stores it, and updates the static isDazhu flag,
 * which UserFragment also sets. The shop-diagnosis path logs the user out before it opens its
 * hybrid page.
 */
package com.taobao.tdvideo.main.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
import com.taobao.tdvideo.core.login.UserLogin;
import com.taobao.tdvideo.core.utils.Analytics;
import com.taobao.tdvideo.core.utils.SPHelper;
import com.taobao.tdvideo.main.user.event.UserEvent;
import com.taobao.tdvideo.main.user.setting.SettingActivity;
import com.taobao.tdvideo.main.user.wenda.ReflyAndQuestActivity;
import com.taobao.tdvideo.main.user.wenda.TDWebMyAnwserActivity;
import com.taobao.tdvideo.mycourse.MyCourseListAtivity;
import com.taobao.tdvideo.network.helper.LoginVerifyHelper;
import com.taobao.tdvideo.network.helper.NetResStatus;

import java.util.HashMap;
import java.util.Map;

public class UserViewModel extends BaseViewModel {

    private static final String MY_SHOP = "https://market.portal.example/markets/daxue/mofangzhenduanh5";

    /**
     * This field is static, so every instance and checkVerify share it. It is true when the
     * current role has the answerer bit.
     */
    public static ObservableBoolean isDazhu = new ObservableBoolean();
    private Context mContext;

    public UserViewModel(IEventService eventService, Context context) {
        super(eventService);
        mContext = context;
    }

    /**
     * Repaints the header only if a user is already logged in; otherwise it leaves the views
     * untouched.
     */
    public void init() {
        if (UserLogin.isLogined()) {
            loginSuccess();
        }
    }

    public void onClickOpenProfile(View view) {
        UserLogin.getNick();
        UserLogin.getSid();
        UserLogin.getUserId();
        UserLogin.getEcode();
        // Only a logged-out user is sent to login; for a logged-in user the tap does nothing
        // further.
        if (!UserLogin.isLogined()) {
            goLogin();
            Analytics.event("page_me", "button-login");
        }
    }

    /**
     * 反馈
     */
    public void onClickOpenFeedback(View v) {
        // Uses the same hybrid-page route as openMyShop but with a fixed survey URL. The analytics
        // event is logged even when the locator fails.
        Bundle bundle = new Bundle();
        bundle.putBoolean("showLeft", true);
        bundle.putString("courseTitle", "联系产品经理");
        String pageurl = "tdvideo://page.td/page/openHybrid?param1=https://survey.portal.example/survey/4wl9CXA4j";
        IResourceLocator locator = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
        LocateResult lr = locator.locateResource(pageurl, false, null);
        if (lr.success) {
            Intent intent = lr.intent;
            intent.putExtras(bundle);
            v.getContext().startActivity(intent);
        }
        Analytics.event("page_me", "button-feedback");
    }

    public void onClickOpenSetting(View view) {
        Intent setting = new Intent(mContext, SettingActivity.class);
        mContext.startActivity(setting);
        Analytics.event("page_me", "button-settings");
    }

    /**
     * fragment_tag 0 selects the course list; unlike the downloads tab (1), it requires login.
     */
    public void onClickOpenMyCourseList(View view) {
        if (UserLogin.isLogined()) {
            openActivity(0);
        } else {
            goLogin();
        }
        Analytics.event("page_me", "button-course");
    }

    public void onClickOpenMyDownLoadList(View view) {
        openActivity(1);
        Analytics.event("page_me", "button-download");
    }

    /**
     * Views are looked up through the hosting Activity and skipped when they are absent, so an
     * early call changes only the push binding. The push service is bound to the current user id.
     */
    public void loginSuccess() {
        if (mContext instanceof Activity) {
            AnyImageView avatar = (AnyImageView) ((Activity) mContext).findViewById(R.id.fragment_news_imageview_avatar);
            AnyImageViewParam param = new AnyImageViewParam();
            param.setImageURI(Uri.parse(Login.getHeadPicLink()));
            if (avatar != null) {
                avatar.render(param);
            }
            TextView nickname = (TextView) ((Activity) mContext).findViewById(R.id.fragment_news_textview_nickname);
            if (nickname != null) {
                nickname.setTextColor(mContext.getResources().getColor(R.color.colorBlack));
                nickname.setText(UserLogin.getNick());
            }
        }
        AgooOperationManager.getInstance(mContext).bindUser(UserLogin.getUserId());
    }

    public void logoutSuccess() {

        // Restores the logged-out look with the default avatar and the blue prompt text, then
        // unbinds the push user.
        if (mContext instanceof Activity) {
            AnyImageView avatar = (AnyImageView) ((Activity) mContext).findViewById(R.id.fragment_news_imageview_avatar);
            if (avatar != null) {
                avatar.setImageResource(R.mipmap.ic_unlogin);
            }

            TextView nickname = (TextView) ((Activity) mContext).findViewById(R.id.fragment_news_textview_nickname);
            if (nickname != null) {
                nickname.setTextColor(mContext.getResources().getColor(R.color.blue_0090ff));
                nickname.setText("点击登录");
            }
        }
        AgooOperationManager.getInstance(mContext).unBindUser();
    }

    public void openMyQuestorAnwser(View view) {
        if (UserLogin.isLogined()) {
            Intent myAnwser = new Intent(mContext, ReflyAndQuestActivity.class);
            mContext.startActivity(myAnwser);
        } else {
            goLogin();
        }
        Analytics.event("page_me", "button-ask");
    }

    /**
     * Unlike the other login-gated handlers, a logged-out tap only shows a toast and does not open
     * login.
     */
    public void onClickOpenMyFoot(View view) {
        if (UserLogin.isLogined()) {
            Intent myAnwser = new Intent(mContext, TDWebMyAnwserActivity.class);
            mContext.startActivity(myAnwser);
        } else {
            Toast.makeText(mContext, "由于您长时间没有登录，登录失效，请重新登录哦!", Toast.LENGTH_SHORT).show();
        }
        Analytics.event("page_me", "button-answer");
    }

    private void openActivity(int position) {
        Intent intent = new Intent(mContext, MyCourseListAtivity.class);
        intent.putExtra("fragment_tag", position);
        mContext.startActivity(intent);
    }

    /**
     * Sends a role request with an empty parameter map. The new Handler attaches to the calling
     * thread's looper, so replies are handled there. A GET_USER_ROLE reply saves the role under
     * userrole and updates isDazhu; for example, role 3 sets the flag to true. Other messages go
     * only to the base handler.
     */
    public static void checkVerify() {
        LoginVerifyHelper mLoginVerifyHelper = new LoginVerifyHelper(new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == NetResStatus.GET_USER_ROLE) {
                    // Message GET_USER_ROLE must carry the role as an Integer, because a null obj
                    // would fail on unboxing. The stored value is what UserFragment.onResume reads.
                    int userRole = (Integer) msg.obj;
                    SPHelper.putInt("userrole", userRole);
                    final boolean anwsers = UserIdentity.getInstance().isAnwsers(userRole);
                    UserViewModel.isDazhu.set(anwsers);

                }
                super.handleMessage(msg);
            }
        });
        Map<String, String> params = new HashMap<String, String>();
        mLoginVerifyHelper.setRequestParams(params);
        mLoginVerifyHelper.sendRequest();
    }

    /**
     * Opens the login UI. On success, CustomLoginCallBack first fetches the role and refreshes
     * cookies, and then a local login event is dispatched so listeners can repaint.
     */
    private void goLogin() {
        UserLogin.loginWithUi(new CustomLoginCallBack() {
            @Override
            public void onSuccess() {
                super.onSuccess();
                dispatchLocalEvent(UserEvent.LOAD_DATA_LOGIN_SUCCESS_EVENT, null);
            }
        });
    }

    /**
     * 会弹出对话框
     */
    protected void openDialog() {
        // The confirm button broadcasts the logout event before it calls UserLogin.logout, and
        // then it opens the shop page. The cancel button only closes the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("进入店铺诊断会注销当前帐号");
        builder.setTitle("提示");
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dispatchRemoteEvent(UserEvent.LOAD_DATA_LOGOUT_SUCCESS_EVENT, null);//退出登录广播
                UserLogin.logout();
                openMyShop();
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * 我的店铺诊断
     */
    public void openMyShop() {
        // Resolves a hybrid-page route that wraps MY_SHOP; nothing opens if the locator fails.
        // This method does not log out itself; openDialog does that before calling it.
        Bundle bundle = new Bundle();
        bundle.putBoolean("showLeft", true);
        bundle.putString("courseTitle", mContext.getString(R.string.diagnose_shop));
        String pageurl = "tdvideo://page.td/page/openHybrid?param1=" + MY_SHOP;
        IResourceLocator locator = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
        LocateResult lr = locator.locateResource(pageurl, false, null);
        if (lr.success) {
            Intent intent = lr.intent;
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }

}
