/*
 * Carries the one numeric id sent with the lecturer cancel-top API call named in its HttpParam
 * annotation. Only the constructor sets it.
 */
package com.taobao.tdvideo.wendao.question.model;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

@HttpParam(name = "mtop.taobao.tbdx.ask.wendao.question.lecturercancletop",
      version = "1.0",
      httpMethod = 2)
public class LecturerCancelTopParam extends ApiParam {
    private long id;

    public LecturerCancelTopParam(long id) {
        this.id = id;
    }
}
