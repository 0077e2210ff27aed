/*
 * Holds the query for the custom-message list request named in the HttpParam annotation: live id,
 * message type, page size and last refresh time, all set once through the constructor.
 */
package com.taobao.tdvideo.video.api;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

@HttpParam(httpMethod = 1, name = "mtop.taobao.tbdx.tblive.custommsg.list", version = "1.0")
public class CustomerMessageListParam extends ApiParam {
    private String liveId;
    private String msgType;
    private int pageSize;
    private String lastRefreshTime;

    public CustomerMessageListParam(String liveId, String msgType, int pageSize, String lastRefreshTime) {
        this.liveId = liveId;
        this.msgType = msgType;
        this.pageSize = pageSize;
        this.lastRefreshTime = lastRefreshTime;
    }
}
