/*
 * Request parameters for the question-detail call named in the HttpParam annotation. The only
 * value carried is the question id given to the constructor, kept in the package-private field
 * questionId.
 */
package com.taobao.tdvideo.before.main.reply.model;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

/**
 * 问答详情请求参数
 */
@HttpParam(name = "mtop.taobao.ask.wendao.question.detail", version = "1.0", httpMethod = 1)
public class ReplyDetailParam extends ApiParam {

    public ReplyDetailParam(String questionId) {
        this.questionId = questionId;
    }

    String questionId;


}
