/*
 * Adapts either an SDK ChatMessage or a CustomerMessage into a row for a multi-type list adapter.
 * The row layout is worked out from the wrapped object each time the adapter asks.
 */
package com.taobao.tdvideo.video.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.taobao.taolive.sdk.model.message.ChatMessage;

/**
 * The TYPE_ constants are the row layouts the adapter can be given. TYPE_UNKNOWN marks
 * CommonCustomerMessage codes that have no row.
 */
public class ChatMessageWrapper implements MultiItemEntity {
    /**
     * 消息类型
     */
    public static final int TYPE_LEFT_NORMAL = 0;
    public static final int TYPE_RIGHT_NORMAL = 1;
    public static final int TYPE_CLASS = 2;
    public static final int TYPE_UNKNOWN = -1;
    private int itemType = TYPE_LEFT_NORMAL;
    private Object chatModel;


    public void setItemType(int itemType) {

    }

    public ChatMessageWrapper(ChatMessage chatModel) {
        this.chatModel = chatModel;
    }

    public ChatMessageWrapper(CustomerMessage chatModel) {
        this.chatModel = chatModel;
    }

    public Object getChatModel() {
        return chatModel;
    }

    public void setChatModel(ChatMessage chatModel) {
        this.chatModel = chatModel;
    }

    @Override
    public int getItemType() {
        if (chatModel instanceof ChatMessage) {
            itemType = TYPE_RIGHT_NORMAL;
        } else if (chatModel instanceof CommonCustomerMessage) {
            switch (((CommonCustomerMessage) chatModel).type) {
                case ConstantsCustomerMsgType.TYPE_NORMAL_CHAT: {
                    itemType = TYPE_RIGHT_NORMAL;
                }
                break;
                case ConstantsCustomerMsgType.TYPE_ANNOUNCE:
                    itemType = TYPE_LEFT_NORMAL;
                    break;
                case ConstantsCustomerMsgType.TYPE_CLSAA:
                    itemType = TYPE_CLASS;
                    break;
                case ConstantsCustomerMsgType.TYPE_ANCHOR_SEND_CHAT:{
                    //主播发送的消息
                    itemType = TYPE_LEFT_NORMAL;
                }break;
                default:
                    itemType = TYPE_UNKNOWN;
                    break;
            }
        }
        return itemType;
    }
}
