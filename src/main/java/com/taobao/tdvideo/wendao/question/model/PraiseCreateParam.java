/*
 * Carries the string id sent with the praise create API call named in its HttpParam annotation,
 * mirroring PraiseCancelParam.
 */
package com.taobao.tdvideo.wendao.question.model;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

@HttpParam(name = "mtop.taobao.tbdx.ask.wendao.praise.create",
      version = "1.0",
      httpMethod = 2)
public class PraiseCreateParam extends ApiParam {

    private String id;

    public PraiseCreateParam(String id) {
        this.id = id;
    }
}
