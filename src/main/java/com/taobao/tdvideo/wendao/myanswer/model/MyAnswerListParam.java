/*
 * Request parameters for the answer-list call named in the HttpParam annotation, carrying a page
 * index and an isAnswer value as fields.
 */
package com.taobao.tdvideo.wendao.myanswer.model;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

@HttpParam(httpMethod = 1, name = "mtop.taobao.tbdx.ask.wendao.question.myanswer", version = "1.0")
public class MyAnswerListParam extends ApiParam {
    int page;
    int isAnswer;

    public MyAnswerListParam(int pageIndex, int isAnswer) {
        this.page = pageIndex;
        this.isAnswer = isAnswer;
    }
}
