/*
 * Parameters for the custom-message create request, the only annotation among these requests with
 * httpMethod 2; os is set to android by both the initializer and the constructor.
 */
package com.taobao.tdvideo.video.api;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

@HttpParam(httpMethod = 2, name = "mtop.taobao.tbdx.tblive.custommsg.create", version = "1.0")
public class LiveCustomerMessageParam extends ApiParam {
    String os = "android";
    String liveId;
    String content;
    public LiveCustomerMessageParam(String liveId,String content) {
        this.liveId = liveId;
        this.content=content;
        this.os="android";
    }
}
