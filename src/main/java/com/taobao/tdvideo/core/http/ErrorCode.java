/*
 * Lists the request error kinds, each with a code and message that can be changed. Enum constants
 * are single shared instances, so setting a code or message on one changes what every later reader
 * of that constant sees, until it is set again. The default text stays in a final field and is
 * returned whenever the message is null or empty.
 */
package com.taobao.tdvideo.core.http;

/**
 * 网络请求的错误类型。每个常量带一个可改写的错误码和错误信息，AnyHttpHelper 在回调前填入。
 */
public enum ErrorCode {

    NETWORK_ERROR(-1, "网络异常，请稍后重试"),

    PARSE_ERROR(-2, "数据解析失败"),

    SESSION_INVALID(-2004, "登录已失效，请重新登录");

    private final int defaultCode;

    private final String defaultMsg;

    /**
     * Changeable and shared by every reference to the constant; it starts equal to the
     * constructor's code.
     */
    private int errorCode;

    private String errorMsg;

    ErrorCode(int code, String msg) {
        this.defaultCode = code;
        this.defaultMsg = msg;
        this.errorCode = code;
        this.errorMsg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Returns this constant so that the message can be chained.
     */
    public ErrorCode setErrorCode(int errorCode) {
        // Allows chaining, for example NETWORK_ERROR.setErrorCode(500).setErrorMsg(text).
        this.errorCode = errorCode;
        return this;
    }

    /**
     * An empty message keeps the constant's default text.
     */
    public String getErrorMsg() {
        // A null message also falls back; for example, after setErrorMsg(null) PARSE_ERROR returns
        // its constructor text.
        return errorMsg == null || errorMsg.length() == 0 ? defaultMsg : errorMsg;
    }

    public ErrorCode setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
        return this;
    }
}
