/*
 * Integer codes stored in CustomerMessage.type. ChatMessageWrapper gives rows only to 1, 6, 7 and
 * 99 when the message is a CommonCustomerMessage.
 */
package com.taobao.tdvideo.video.model;

public class ConstantsCustomerMsgType {

    public final static int TYPE_ANCHOR_SEND_CHAT = 1;
    public final static int TYPE_FOBBIDEN_SEND_CHAT = 2;
    public final static int TYPE_UNFOBBIDEN_SEND_CHAT = 3;
    public final static int TYPE_FOBBIDEN_SEND_CHAT_ALL = 4;
    public final static int TYPE_UNFOBBIDEN_SEND_CHAT_ALL = 5;
    public final static int TYPE_ANNOUNCE = 6;
    public final static int TYPE_CLSAA = 7;

    public final static int TYPE_NORMAL_CHAT = 99;
}
