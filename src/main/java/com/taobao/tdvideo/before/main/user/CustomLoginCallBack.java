/*
 * Login callback that, on success, requests the user role through UserViewModel.fetchUserRole,
 * refreshes cookies and posts a WeexEvent of type 1 on the default EventBus. The failure, cancel,
 * logout and in-login callbacks only delegate to LoginCallBack.
 */
package com.taobao.tdvideo.before.main.user;

import com.taobao.tdvideo.core.external.login.LoginCallBack;
import com.taobao.tdvideo.core.external.login.UserLogin;
import com.taobao.tdvideo.core.external.model.WeexEvent;

import org.greenrobot.eventbus.EventBus;

public class CustomLoginCallBack extends LoginCallBack {


    @Override
    public void onSuccess() {
        super.onSuccess();
        UserViewModel.fetchUserRole();
        UserLogin.refreshCookies();

        postLoginEvent();
    }

    private void postLoginEvent() {
        WeexEvent event = new WeexEvent();
        event.setType(1);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onFailed() {
        super.onFailed();
    }

    @Override
    public void onCancel() {
        super.onCancel();
    }

    @Override
    public void onLogout() {
        super.onLogout();
    }

    @Override
    public void isInLogin() {
        super.isInLogin();
    }
}
