/*
 * Holds the integer status codes that network helpers put in Message.what and that view models
 * switch on or forward as local event ids. The codes are grouped by feature: splash, home page,
 * course list, my-course list, general error kinds, lecturer list, replies, submit and content
 * list, plus general codes. Every value shown is distinct, so a receiver can tell each outcome
 * apart by what alone.
 */
package com.taobao.tdvideo.network.helper;

/**
 * Only static constants; nothing here needs an instance.
 */
public class NetResStatus {

        /**
     *  返回码
     */
        /**
     * 业务错误，参考相应码
     */
    public static final int API_BUSSINESS_ERROR = 1111;
        /**
     * 接口返回数据未解析
     */
        public static final int NET_NO_RESPONSE = 1000;


    //　　获取广告流程
        /**
     * 获取广告图片成功
     */
        public static final int GET_SPLASH_DATA_OK = 10301;
        /**
     * 获取广告图片失败
     */
        public static final int GET_SPLASH_DATA_ERROR = 10302;


        //首页请求
        /**
     * 获取首页banner成功
     */
        public static final int GET_HOME_BANNER_OK= 10001;
        /**
     * 获取首页banner错误
     */
        public static final int GET_HOME_BANNER_ERROR = 10002;
        /**
     * 获取首页课程列表的信息
     */
        public static final int GET_HOME_COURSE_LIST_OK= 10003;
        /**
     * 获取首页课程列表的ERROR
     */
        public static final int GET_HOME_COURSE_LIST_ERROR = 10004;
        /**
     * 获取首页新闻的信息
     */
        public static final int GET_HOME_NEWS_LIST_OK= 10005;
        /**
     * 获取首页新闻的ERROR
     */
        public static final int GET_HOME_NEWS_LIST_ERROR = 10006;

    /**
     * 获取首页三张图片成功
     */
        public static final int GET_HOME_THREE_IMG_OK = 11001;
        /**
     * 获取首页三张图片失败
     */
        public static final int GET_HOME_THREE_IMG_ERROR = 11002;


    //课程列表
        /**
     * 获取课程列表成功
     */
        public static final int GET_COURSE_LIST_OK = 10101;
        /**
     * 获取课程列表失败
     */
        public static final int GET_COURSE_LIST_ERROR = 10102;

    // 我的课程列表
        /**
     * 获取我的课程列表成功
     */
        public static final int GET_MY_LIST_OK = 10201;
        /**
     * 获取我的课程列表失败
     */
        public static final int GET_MY_LIST_ERROR = 10202;
        /**
     * 获取服务端返回的错误信息
     */
        public static final int GET_ERROR_SERVER = 20201;

        /**
     * 请先登录
     */
    public static final int GET_ERROR_NEED_LOGIN = 20202;
    /**
     * 解析错误
     */
    public static final int GET_ERROR_DATA = 20203;
    /**
     * 其他未知的错误信息
     */
    public static final int GET_ERROR_UNKNOW = 20204;


    //讲师列表返回状态
        /**
     * 获取讲师列表成功
     */
        public static final int GET_LECTURE_LIST_OK = 20300;
        /**
     * 获取讲师列表失败
     */
        public static final int GET_LECTURE_LIST_ERROR = 20301;


    /** 回复信息状态码 */
        public static final int GET_REPLYINFO_OK = 20400; // 获取回复信息成功
    /**
     * Pairs with GET_REPLYINFO_OK. ReplyNetHelper reports its own failures as NET_NO_RESPONSE
     * instead.
     */
    public static final int GET_REPLYINFO_ERROR = 20401; // 获取失败

    /** 提交状态码 */
        public static final int GET_SUBMIT_OK = 20500;

    /**
     * 获取文案列表成功
     */
        public static final int GET_CONTENTINFO_OK = 20520;

        /**
         * Sent by LoginVerifyHelper with the role as a boxed Integer in obj. It sits in the low
         * range beside NET_NO_RESPONSE and API_BUSSINESS_ERROR, not in a feature block.
         */
        public static final int GET_USER_ROLE = 1112;
}
