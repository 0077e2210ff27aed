/* Stand-in for AnyNetwork's response (not served by any registry). Base code 0 means the request
 * reached a service; the network part then tells whether the call itself succeeded. For mtop calls
 * the body is the response's "data" object as JSON text and a failed call has a numeric code:
 * -2004 session expired, -1001 system/network failure, -1002 business error. */
package com.alibaba.android.anynetwork.core;

import java.nio.charset.Charset;

public class ANResponse {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private int baseResponseCode;
    private String baseResponseMsg;
    private boolean networkIsSuccess;
    private String networkResponseCode;
    private String networkResponseMessage;
    private byte[] networkResponseByteBody;

    public int getBaseResponseCode() {
        return baseResponseCode;
    }

    public ANResponse setBaseResponseCode(int code) {
        this.baseResponseCode = code;
        return this;
    }

    public String getBaseResponseMsg() {
        return baseResponseMsg;
    }

    public ANResponse setBaseResponseMsg(String msg) {
        this.baseResponseMsg = msg;
        return this;
    }

    public boolean getNetworkIsSuccess() {
        return networkIsSuccess;
    }

    public ANResponse setNetworkIsSuccess(boolean success) {
        this.networkIsSuccess = success;
        return this;
    }

    public String getNetworkResponseCode() {
        return networkResponseCode;
    }

    public ANResponse setNetworkResponseCode(String code) {
        this.networkResponseCode = code;
        return this;
    }

    public String getNetworkResponseMessage() {
        return networkResponseMessage;
    }

    public ANResponse setNetworkResponseMessage(String message) {
        this.networkResponseMessage = message;
        return this;
    }

    public byte[] getNetworkResponseByteBody() {
        return networkResponseByteBody;
    }

    public ANResponse setNetworkResponseByteBody(byte[] body) {
        this.networkResponseByteBody = body;
        return this;
    }

    public String getNetworkResponseStringBody() {
        return networkResponseByteBody == null ? null : new String(networkResponseByteBody, UTF8);
    }
}
