/*
 * Request parameters that bind one course as the lecturer's featured course, sent as the
 * EXCELLENT_COURSE_CREATE api, version 1.0.
 */
package com.taobao.tdvideo.mine.model;

import com.taobao.tdvideo.core.consts.ApiConst;
import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

/**
 * Binds a course id as the lecturer's featured course.
 */
@HttpParam(httpMethod = 1, name = ApiConst.EXCELLENT_COURSE_CREATE, version = "1.0")
public class ExcellentCourseCreateParam extends ApiParam {

    /**
     * This is a long here, while ExcellentCourseGetModel holds the course id as a string.
     */
    private long courseId;

    public ExcellentCourseCreateParam(long courseId) {
        this.courseId = courseId;
    }
}
