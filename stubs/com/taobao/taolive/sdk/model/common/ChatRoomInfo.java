/* Stand-in for the TaoLive SDK's chat-room statistics (not served by any registry). */
package com.taobao.taolive.sdk.model.common;

public class ChatRoomInfo {
    public long favorNum;
    public long onlineCount;
    public long totalCount;
}
