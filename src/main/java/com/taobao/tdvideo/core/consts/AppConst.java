/*
 * Shared string and int constants for the app: key strings, image and page URL prefixes, request
 * codes and configuration names. As interface fields they are implicitly public, static and final.
 */
package com.taobao.tdvideo.core.consts;

/**
 * App const.
 */
public interface AppConst {

    String H5_TITLE = "title";
    String SHOW_BACK = "show_back_image_icon";
    String GUIDE_FAG = "YES";
    String FIRST_GUIDE = "first_guide";
    String PROFILE_IS_ADMIN = "profile_admin"; //老师个人典中 是否是主人
    String PROFILE_ID = "profile_id";

    String IMG_EXCELLENT_COURSE = "http://img.alicdn.com/bao/uploaded/"; //优质课程图片添加地址
    String TAOBAO_LOGO = "img02.taobaocdn.com/tps/i2/T1jGS6Xl8aXXXXXXXX-70-70.gif";
    String WEEX_FRAGMENT_TAG = "weex_fragment_tag";
    //图片
    String IMG_DAILY_LOGO = "img.daily.taobaocdn.net/shop-logo/";
    String IMG_RELEASE_LOGO = "gdp.alicdn.com/shop-logo/";
    String TMAIL_LOGO = "img01.taobaocdn.com/tps/i1/T1_GC6XmXaXXXXXXXX-70-70.gif";
    String SHARE_URL = "https://market.m.taobao.com/";
    /**
     * Ends with "courseId=", so a course id is concatenated directly onto it. The two shop
     * constants below end with "shopId=" for the same kind of use.
     */
    String COURSE_DETAIL_H5 = "https://h5.m.taobao.com/app/daxue/www/detail.htm?courseId=";

    //淘宝 店铺
    String TAOBAO_SHOP_DETAIL = "taobao://shop.m.taobao.com/shop/shop_index.htm?shopId=";
    String TAOBAO_SHOP_DETAIL_H5 = "http://shop.m.taobao.com/shop/shop_index.htm?shopId=";


    //问答
    String QUESTION_TARGET = "QUESTION_TARGET";
    /**
     * The three request codes have distinct values: 2000, 1002 and 10001.
     */
    int SUBMIT_REQUEST_CODE = 2000;
    int QUESTION_EDIT_CODE = 1002;
    int QUESTION_REEDIT_REQUEST_CODE = 10001;
    String QUESTION_EDIT_SECCUESS = "submit_callback";
    String ORIGINAL_TARGET_URL = "original_target_url";

    //webview 交互
    String TBDX_NATIVE_ERROR = "tbdxnativeerror.com";

    String FEED_BACK_API = "https://feedback.taobao.com/h5/m/feedbacks?productId=YOUR_PRODUCT_ID&source=Wireless";
    String APP_DIR = "tdvideo";

    String APP_WAN_XIANG = "https://h5.m.taobao.com/alicare/index.html?from=wx_taobaodaxue_wd&febu=wx"; //淘宝万象接入地址

    /**
     * The host here is the same value as TBDX_NATIVE_ERROR, and the script address travels in the
     * _wx_tpl query parameter.
     */
    String STUDY_DEFAULT_BUNDLE = "http://tbdxnativeerror.com?_wx_tpl=http://ossgw.alicdn.com/tbdaxue/app/weex/study/0.0.1/index.js";

    String ORANGE_NAMESPACE = "APP_Configure";
}
