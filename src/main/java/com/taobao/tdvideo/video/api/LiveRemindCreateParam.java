/*
 * Request for the notice-create call, sending only the live id; its annotation differs from
 * LiveRemindCancelParam only in the call name.
 */
package com.taobao.tdvideo.video.api;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

@HttpParam(httpMethod = 1, name = "mtop.taobao.tbdx.tblive.notice.create", version = "1.0")
public class LiveRemindCreateParam extends ApiParam {
    String liveId;
    public LiveRemindCreateParam(String liveId) {
        this.liveId = liveId;
    }
}
