/*
 * Plain data holder for one stored message, with public fields; unReadCount is boxed, so it can be
 * null.
 */
package com.alibaba.android.msgassistant.database;

public class MsgDO {
    public int localId;
    //消息分类id
    public String msgTypeId;
    //消息状态
    public boolean isRead;
    public String msgTime;
    public String msgCode;
    //消息标题
    public String content;

    public Integer unReadCount;
}
