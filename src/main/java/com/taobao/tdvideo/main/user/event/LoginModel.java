/*
 * Event payload carrying one login flag, set at construction and only read afterward.
 */
package com.taobao.tdvideo.main.user.event;

public class LoginModel {

    private boolean isLogin;

    public LoginModel(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }
}
