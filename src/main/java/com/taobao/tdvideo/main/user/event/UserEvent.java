/*
 * Integer event codes 3001 to 3004, one each for the success and error results of login and logout
 * data loading.
 */
package com.taobao.tdvideo.main.user.event;

public class UserEvent {
    /**加载数据成功*/
    public static final int LOAD_DATA_LOGIN_SUCCESS_EVENT = 3001;
    /**加载数据失败*/
    public static final int LOAD_DATA_LOGIN_ERROR_EVENT = 3002;


    public static final int LOAD_DATA_LOGOUT_SUCCESS_EVENT = 3003;
    public static final int LOAD_DATA_LOGOUT_ERROR_EVENT = 3004;
}
