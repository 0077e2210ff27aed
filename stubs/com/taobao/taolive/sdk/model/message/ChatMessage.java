/* Stand-in for the TaoLive SDK's chat line (not served by any registry). mNickColor is a color
   resource id. */
package com.taobao.taolive.sdk.model.message;

import com.taobao.taolive.sdk.model.common.UserAvatar;

import java.util.ArrayList;

public class ChatMessage {
    public enum MessageType {
        TXT,
        FOLLOW,
        ENTER
    }

    public long mMessageId;
    public long mTimestamp;
    public long mUserId;
    public String mUserNick;
    public String mContent;
    public MessageType mType = MessageType.TXT;
    public int mNickColor = android.R.color.darker_gray;
    public ArrayList<UserAvatar> mEnterUsers = new ArrayList<UserAvatar>();

    /** A text line written by the local user, stamped now. */
    public static ChatMessage createConventionMessage(String nick, String content, int nickColor) {
        ChatMessage message = new ChatMessage();
        message.mType = MessageType.TXT;
        message.mUserNick = nick;
        message.mContent = content;
        message.mNickColor = nickColor;
        message.mTimestamp = System.currentTimeMillis();
        message.mMessageId = message.mTimestamp;
        return message;
    }
}
