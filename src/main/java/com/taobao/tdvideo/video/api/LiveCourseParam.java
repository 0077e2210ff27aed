/*
 * Carries only the live id for the recommended course list request named in the HttpParam
 * annotation, set by the constructor.
 */
package com.taobao.tdvideo.video.api;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

@HttpParam(httpMethod = 1, name = "mtop.taobao.tbdx.learn.wireless.recommend.course.list", version = "1.0")
public class LiveCourseParam extends ApiParam {
    String liveId;
    public LiveCourseParam(String liveId) {
        this.liveId = liveId;
    }
}
