/*
 * Consecutive int codes 328 to 332 name splash events; SplashViewModel dispatches three of them as
 * local events.
 */
package com.taobao.tdvideo.splash.event;

/**
 * Splash界面使用的事件
 *
 */
public class SplashEvent {
    public static final int LOAD_DATA_SUCCESS_EVENT = 328;
    public static final int LOAD_DATA_ERROR_EVENT = 329;
    public static final int GET_WELCOME_URL_NULL = 330;
    public static final int GET_WELCOME_URL_OK = 331;
    public static final int SHOW_WENDAO = 332;
}
