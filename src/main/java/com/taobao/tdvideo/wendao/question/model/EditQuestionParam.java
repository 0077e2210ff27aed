/*
 * Bundles a question id with plain and rich content for the API call named in the HttpParam
 * annotation, which is the question answer endpoint. All three values are fixed at construction.
 */
package com.taobao.tdvideo.wendao.question.model;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

@HttpParam(name = "mtop.taobao.tbdx.ask.wendao.question.answer",
      version = "1.0",
      httpMethod = 2)
public class EditQuestionParam extends ApiParam {
    private String questionId;
    private String content;
    private String contentRich;
    public EditQuestionParam(String questionId, String content, String contentRich) {
        this.questionId = questionId;
        this.content = content;
        this.contentRich = contentRich;
    }
}
