/*
 * Parameters for the question-add API, the one param class here annotated with httpMethod 2; it
 * holds the target id, the question text and an optional image URL.
 */
package com.taobao.tdvideo.wendao.model;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

@HttpParam(httpMethod = 2, name = "mtop.taobao.tbdx.ask.wendao.question.add", version = "1.0")
public class QuestionParam extends ApiParam {

    private String questionedId;
    private String content;
    private String imgUrl;

    /**
     * The two-argument form leaves imgUrl null; the three-argument form sets all three fields.
     */
    public QuestionParam(String questionedId, String content) {
        this.questionedId = questionedId;
        this.content = content;
    }

    public QuestionParam(String questionedId, String content, String imgUrl) {
        this.content = content;
        this.questionedId = questionedId;
        this.imgUrl = imgUrl;
    }
}
