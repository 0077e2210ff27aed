/*
 * Parameter object for the lecturer profile API named in HttpParam with httpMethod 1; the
 * constructor stores the page and the lecturer id as a String.
 */
package com.taobao.tdvideo.wendao.model;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

@HttpParam(httpMethod = 1, name = "mtop.taobao.tbdx.ask.wendao.lecturer.profile", version = "1.0")
public class AnswererProfileParam extends ApiParam {

    int page;
    String lecturerId;
    public AnswererProfileParam(int page, String lecturerId) {
        this.page = page;
        this.lecturerId = lecturerId;
    }
}
