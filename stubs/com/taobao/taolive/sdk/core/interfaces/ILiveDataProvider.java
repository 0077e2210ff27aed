/* Stand-in for the TaoLive SDK's room user provider (not served by any registry): only its
   chat-room user list callback. */
package com.taobao.taolive.sdk.core.interfaces;

import com.taobao.taolive.sdk.model.common.UserAvatar;

import java.util.ArrayList;

public interface ILiveDataProvider {
    interface IGetChatRoomUsersListener {
        void onGetChatRoomUsersSuccess(ArrayList<UserAvatar> users);

        void onGetChatRoomUsersFail();
    }
}
