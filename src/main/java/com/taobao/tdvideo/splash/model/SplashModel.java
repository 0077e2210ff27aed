/*
 * Holds six public mutable string fields with no logic; each starts null until assigned.
 */
package com.taobao.tdvideo.splash.model;

public class SplashModel {
  public String welcomeUrl;

  public String wendaoUrl;

  public String timer;

  public String welcomeImg_1280X720;

  public String welcomeImg_1184X720;

  public String welcomeImg_800X400;
}
