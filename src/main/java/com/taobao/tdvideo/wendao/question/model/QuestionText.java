/*
 * Data model wrapping one question text string, which QuestionTextContent binds as a text row.
 */
package com.taobao.tdvideo.wendao.question.model;

import com.taobao.tdvideo.core.model.DataModel;

public class QuestionText extends DataModel {

    public QuestionText(String content) {
        this.content = content;
    }

    public String content;
}
