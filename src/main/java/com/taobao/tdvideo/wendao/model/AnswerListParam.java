/*
 * Parameter object for the API named in the HttpParam annotation, with httpMethod 1 and version
 * 1.0; the constructor sets the page and category id it holds.
 */
package com.taobao.tdvideo.wendao.model;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

@HttpParam(httpMethod = 1, name = "mtop.taobao.tbdx.ask.wendao.lecturer.list", version = "1.0")
public class AnswerListParam extends ApiParam {

    int page;
    int categoryId;

    public AnswerListParam(int page, int categoryId) {
        this.page = page;
        this.categoryId = categoryId;
    }
}
