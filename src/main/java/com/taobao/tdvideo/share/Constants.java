/*
 * Shared constants for sharing. DEFAULT_URL is the image used when a ShareModel has no imageUrl.
 * The per-platform app ids are what ShareUtil hands to the share plugins and to the WeChat API.
 */
package com.taobao.tdvideo.share;

public class Constants {
	
	public static final String DEFAULT_URL = "http://gw.alicdn.com/tps/TB10X5sNVXXXXa9XFXXXXXXXXXX-120-120.png";
    public static final String APP_NAME = "ShareFrameworkDemo";
    public static final String PACKAGE_NAME = "com.taobao.tdvideo";

    public static final String WEIXIN_APPID = "YOUR_WEIXIN_APPID";
    public static final String WEIXIN_SECREID = "Req";

    public static final String WANGXIN_APPID = "YOUR_WANGXIN_APPID";

    public static final String QQ_APPID = "YOUR_QQ_APPID";

    public static final String LAIWANG_APPID = "YOUR_LAIWANG_APPID";
    public static final String LAIWANG_SECRETID = "YOUR_LAIWANG_SECRET";

}
