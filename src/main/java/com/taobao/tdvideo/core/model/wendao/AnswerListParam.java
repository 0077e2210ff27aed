/*
 * Request parameters for the lecturer-list API named in its HttpParam annotation, version 1.0;
 * page and categoryId are package-private fields filled by the constructor.
 */
package com.taobao.tdvideo.core.model.wendao;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

@HttpParam(name = "mtop.taobao.tbdx.ask.wendao.lecturer.list", version = "1.0", httpMethod = 1)
public class AnswerListParam extends ApiParam {
    int page;
    int categoryId;

    public AnswerListParam(int page, int categoryId) {
        this.page = page;
        this.categoryId = categoryId;
    }
}
