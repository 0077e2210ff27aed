/*
 * Data holder for the splash response; the timer and two URL strings default to empty, while the
 * three image fields start null.
 */
package com.taobao.tdvideo.before.splash.model;

import com.taobao.tdvideo.core.model.DataModel;

public class SplashModel extends DataModel {

    public String timer = "";
    public String welcomeUrl = "";
    public String wendaoUrl = "";
    public String welcomeImg_800X400;
    public String welcomeImg_1280X720;
    public String welcomeImg_1184X720;

}
