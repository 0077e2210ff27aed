package com.taobao.tdvideo.mine.model;

import com.taobao.tdvideo.core.consts.ApiConst;
import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

/**
 * Reads the lecturer's featured course.
 */
@HttpParam(httpMethod = 1, name = ApiConst.EXCELLENT_COURSE_GET, version = "1.0")
public class ExcellentCourseGetParam extends ApiParam {
}
