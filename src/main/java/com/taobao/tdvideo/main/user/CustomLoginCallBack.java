/*
 * A login callback that, after the base success handling, fetches the user's role through
 * UserViewModel.checkVerify and refreshes the login cookies. Every other outcome just defers to
 * LoginCallBack.
 */
package com.taobao.tdvideo.main.user;

import com.taobao.tdvideo.core.login.LoginCallBack;
import com.taobao.tdvideo.core.login.UserLogin;

public class CustomLoginCallBack extends LoginCallBack {
    @Override
    public void onSuccess() {
        super.onSuccess();
        UserViewModel.checkVerify();
        UserLogin.refreshCookies();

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
