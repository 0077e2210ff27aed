/*
 * Request for the notice-cancel call; apart from the call name, it has the same annotation and
 * single live id field as LiveRemindCreateParam.
 */
package com.taobao.tdvideo.video.api;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

@HttpParam(httpMethod = 1, name = "mtop.taobao.tbdx.tblive.notice.cancel", version = "1.0")
public class LiveRemindCancelParam extends ApiParam {
    String liveId;
    public LiveRemindCancelParam(String liveId) {
        this.liveId = liveId;
    }
}
