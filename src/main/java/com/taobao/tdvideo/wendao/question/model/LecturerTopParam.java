/*
 * Carries the one numeric id sent with the lecturer top API call named in its HttpParam
 * annotation. Only the constructor sets it.
 */
package com.taobao.tdvideo.wendao.question.model;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

@HttpParam(name = "mtop.taobao.tbdx.ask.wendao.question.lecturertop",
      version = "1.0",
      httpMethod = 2)
public class LecturerTopParam extends ApiParam {
    private long id;

    public LecturerTopParam(long id) {
        this.id = id;
    }
}
