/*
 * Holds the question id for the question get API call named in its HttpParam annotation. It
 * declares httpMethod 1, where the other params here use 2.
 */
package com.taobao.tdvideo.wendao.question.model;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

@HttpParam(name = "mtop.taobao.tbdx.ask.wendao.question.get",
      version = "1.0",
      httpMethod = 1)
public class QuestionDetailParam extends ApiParam {
    private String questionId;
    public QuestionDetailParam(String questionId) {
        this.questionId = questionId;
    }
}
