/*
 * Request for the live detail call named in the annotation, carrying only the live id given to the
 * constructor.
 */
package com.taobao.tdvideo.video.api;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

@HttpParam(httpMethod = 1, name = "mtop.taobao.tbdx.tblive.detail", version = "1.0")
public class LiveDetailParam extends ApiParam {
    String liveId;
    public LiveDetailParam(String liveId) {
        this.liveId = liveId;
    }
}
