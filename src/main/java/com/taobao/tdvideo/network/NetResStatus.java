/*
 * Holds the integer codes that network helpers put in Message.what, so a Handler can tell which
 * request finished and whether it succeeded. Codes are grouped by screen, and each OK code is
 * followed by its ERROR code one higher.
 */
package com.taobao.tdvideo.network;

public class NetResStatus {

    public static final int NET_NO_RESPONSE      = 1000;

    /**
     * 首页
     */
    public static final int GET_HOME_BANNER_OK   = 10001;
    /**
     * HomeBannerHelper sends this code for any failure, for both of its object ids, and also when
     * its id matches neither known constant.
     */
    public static final int GET_HOME_BANNER_ERROR = 10002;
    public static final int GET_HOME_COURSE_LIST_OK = 10003;
    public static final int GET_HOME_COURSE_LIST_ERROR = 10004;
    public static final int GET_HOME_NEWS_LIST_OK = 10005;
    public static final int GET_HOME_NEWS_LIST_ERROR = 10006;

    //首页第二行三个图片
    public static final int GET_HOME_THREE_IMG_OK = 11001;
    public static final int GET_HOME_THREE_IMG_ERROR = 11002;

    /**
     * 课程
     */
    public static final int GET_COURSE_LIST_OK = 10101;
    public static final int GET_COURSE_LIST_ERROR = 10102;

    public static final int GET_MY_LIST_OK  = 10201;
    public static final int GET_MY_LIST_ERROR = 10202;


    /**
     * 公共错误
     */

    public static final int GET_ERROR_SERVER = 20201;
    public static final int GET_ERROR_NEED_LOGIN = 20202;   //需要登录
    public static final int GET_ERROR_DATA   = 20203;   //数据
    public static final int GET_ERROR_UNKNOW = 20204;

}
