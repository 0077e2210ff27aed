/* Stand-in for the PowerMsg SDK's message envelope (com.taobao.tao.powermsg, not served by any
   registry): the fields the app and the TaoLive message provider read and write. */
package com.taobao.tao.powermsg.common;

public class PowerMessage {
    public int bizCode;
    /** Message type, e.g. 101 text, 102 count, 10001 system, 10005 join. */
    public int type;
    public String messageId;
    public String topic;
    public String userId;
    /** Sender nick. */
    public String from;
    public String[] to;
    public long timestamp;
    public int priority;
    public int qosLevel;
    public boolean needAck;
    /** Body bytes (JSON or protobuf, by type). */
    public byte[] data;
}
