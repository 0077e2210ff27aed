/* Stand-in for the Wangxin (mobileim) open SDK (not served by any registry): a request to send one
   message, with the app's request id. */
package com.alibaba.mobileim.sdk.openapi;

public class SendMessageReq {
    private final WWMessage message;
    private String id;

    public SendMessageReq(WWMessage message) {
        this.message = message;
    }

    public WWMessage getMessage() {
        return message;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
