/*
 * Request parameter type for the welcome app-config API call, declared with httpMethod 1 and
 * version 1.0.
 */
package com.taobao.tdvideo.before.splash.api;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

@HttpParam(name = "mtop.taobao.tbdx.ask.wendao.appconfig.welcome", httpMethod = 1, version = "1.0")
public class SplashParam extends ApiParam {
}
