/*
 * Converts incoming live-room messages into SDK model objects: a text PowerMessage becomes a
 * ChatMessage, a shared-goods message becomes a LiveItem, and a system message body is read as
 * JSON to get its type. Numeric text fields go through StringUtil, so unparsable values become 0
 * instead of throwing.
 */
package com.taobao.taolive.sdk.utils;

import android.text.TextUtils;

import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.taolive.sdk.model.common.LiveItem;
import com.taobao.taolive.sdk.model.message.ChatMessage;
import com.taobao.taolive.sdk.model.message.TBLiveMessage;

import org.json.JSONObject;

public class MsgUtil {
    // 系统消息前缀
    public static final String SYS_PREFIX = "\u2042\u2230\u23c7";

    /**
     * Message id and timestamp both come from timestamp; user id falls back to 0 when userId is null or not a
     * number.
     */
    public static ChatMessage PowerMessageToChatMessage(TextPowerMessage powerMessage) {
        ChatMessage chatMessage = new ChatMessage();
        // 消息id使用时间戳
        chatMessage.mMessageId = powerMessage.timestamp;
        chatMessage.mUserNick = powerMessage.from;
        chatMessage.mTimestamp = powerMessage.timestamp;
        chatMessage.mContent = powerMessage.text;
        chatMessage.mUserId = StringUtil.parseLong(powerMessage.userId);
        return chatMessage;
    }

    /**
     * Returns the JSON "type" value, which org.json's optString gives as an empty string when the
     * key is absent; null or empty content, or text that is not a JSON object, yields null because
     * the exception is swallowed.
     */
    public static String parseLiveSystemMessageType(String content) {
        try {
            if (!TextUtils.isEmpty(content)) {
                JSONObject json = new JSONObject(content);
                return json.optString("type");
            }
        } catch (Exception e) {

        }
        return null;
    }

    public static LiveItem parseLiveItem(TBLiveMessage.ShareGood good) {
        LiveItem liveItem = new LiveItem();
        liveItem.itemName = good.itemName;
        // An unparsable price such as "12.5元" becomes 0f, and an unparsable id becomes 0, so a
        // zero in either field may mean bad input rather than a real value.
        liveItem.itemPrice = StringUtil.parseFloat(good.itemPrice);
        liveItem.itemPic = good.itemPic;
        liveItem.itemId = StringUtil.parseLong(good.itemId);
        liveItem.itemUrl = good.itemUrl;
        return liveItem;
    }
}
