package com.taobao.tdvideo.wendao.model;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

/**
 * mtop.taobao.tbdx.ask.wendao.lecturer.top.list
 */
@HttpParam(httpMethod = 1, name = "mtop.taobao.tbdx.ask.wendao.lecturer.top.list", version = "1.0")
public class AnswerTopListParam extends ApiParam {
}
