/*
 * Carries the string id sent with the praise cancel API call named in its HttpParam annotation.
 * PraiseCreateParam has the same shape.
 */
package com.taobao.tdvideo.wendao.question.model;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

@HttpParam(name = "mtop.taobao.tbdx.ask.wendao.praise.cancel",
      version = "1.0",
      httpMethod = 2)
public class PraiseCancelParam extends ApiParam {
    private String id;

    public PraiseCancelParam(String id) {
        this.id = id;
    }
}
