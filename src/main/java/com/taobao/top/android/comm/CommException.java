/*
 * Unchecked exception for the comm package; EventHandlerAdapter throws it around a JSONException
 * from a malformed auth string.
 */
package com.taobao.top.android.comm;

public class CommException extends RuntimeException {
    public CommException() {
        super();
    }

    public CommException(String message) {
        super(message);
    }

    public CommException(String message, Throwable cause) {
        super(message, cause);
    }

    public CommException(Throwable cause) {
        super(cause);
    }
}
