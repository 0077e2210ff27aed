/* Stand-in for the TaoLive SDK's room record (not served by any registry). */
package com.taobao.taolive.sdk.model.common;

public class RoomInfo {
    public String roomId;
}
