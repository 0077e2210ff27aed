/* Stand-in for the TaoLive SDK's room model (not served by any registry): the room and its video
   (live stream) info, as TBLiveVideoEngine hands it out with status 1. */
package com.taobao.taolive.sdk.model;

import com.taobao.taolive.sdk.model.common.RoomInfo;
import com.taobao.taolive.sdk.model.common.VideoInfo;

public class TBLiveDataModel {
    public RoomInfo mRoomInfo;
    public VideoInfo mVideoInfo;
}
