/* Stand-in for the TaoLive SDK's live video record (not served by any registry): the counters are
   kept up to date by TBLiveVideoEngine from the room's messages. */
package com.taobao.taolive.sdk.model.common;

public class VideoInfo {
    public String liveId;
    public String topic;
    public String roomNum;
    public long viewCount;
    public long praiseCount;
    public AccountInfo broadCaster;
}
