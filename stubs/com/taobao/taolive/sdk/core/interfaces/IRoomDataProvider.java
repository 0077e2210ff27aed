/* Stand-in for the TaoLive SDK's room info provider (not served by any registry): only its
   chat-room info callback. */
package com.taobao.taolive.sdk.core.interfaces;

import com.taobao.taolive.sdk.model.common.ChatRoomInfo;

public interface IRoomDataProvider {
    interface IGetChatRoomInfoListener {
        void onGetChatRoomInfoSuccess(ChatRoomInfo info);

        void onGetChatRoomInfoFail();
    }
}
