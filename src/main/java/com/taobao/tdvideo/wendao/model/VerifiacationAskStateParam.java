package com.taobao.tdvideo.wendao.model;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

/**
 * 查询用户的提问权限
 */
@HttpParam(httpMethod = 1, name = "mtop.taobao.tbdx.ask.wendao.user.askauth", version = "1.0")
public class VerifiacationAskStateParam extends ApiParam {
}
