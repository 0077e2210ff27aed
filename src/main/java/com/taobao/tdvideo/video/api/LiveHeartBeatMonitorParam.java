/*
 * Request for the heartbeat monitor call, holding a live id and a type string copied from the
 * underscore-named constructor arguments.
 */
package com.taobao.tdvideo.video.api;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

@HttpParam(httpMethod = 1, name = "mtop.taobao.tbdx.tblive.heartbeat.monitor", version = "1.0")
public class LiveHeartBeatMonitorParam extends ApiParam {
  String liveId;
  String type;

  public LiveHeartBeatMonitorParam(String _liveId, String _type) {
    liveId = _liveId;
    type = _type;
  }
}
