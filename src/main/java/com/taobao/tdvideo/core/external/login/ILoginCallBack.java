/*
 * Callback contract for login outcomes; UserLogin's receiver maps each of five login broadcast
 * actions to one of these methods.
 */
package com.taobao.tdvideo.core.external.login;

public interface ILoginCallBack {

    /**
     * 登录成功回调
     */
    void onSuccess();

    /**
     * 登录失败回调
     */
    void onFailed();

    /**
     * 用户取消登录回调
     */
    void onCancel();

    /**
     * 用户登出回调
     */
    void onLogout();

    /**
     * 收到用户登录通知时回调
     */
    void isInLogin();
}
