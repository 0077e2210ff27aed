/*
 * Carries a page number and a status code as the parameters of the API call named in the HttpParam
 * annotation, version 1.0, with httpMethod code 1.
 */
package com.taobao.tdvideo.wendao.myquestion.model;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

@HttpParam(name = "mtop.taobao.tbdx.ask.wendao.question.myquestion",
           version = "1.0", httpMethod = 1)
public class MyQuestionListParam extends ApiParam {
    /**
     * 页数
     */
    int page;
    /**
     * 问答状态
     */
    int status;

    public MyQuestionListParam(int page, int status) {
        this.page = page;
        this.status = status;
    }
}
