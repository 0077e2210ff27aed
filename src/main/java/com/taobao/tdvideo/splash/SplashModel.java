/*
 * Plain data holder with three public string fields and no logic.
 */
package com.taobao.tdvideo.splash;

public class SplashModel {

    public String time;
    public String url;
    public String pic;
}
