/* Stand-in for the single-sign-on SDK (not served by any registry). */
package com.taobao.android.sso.v2.launch.exception;

public class SSOException extends Exception {
    public static final int NOT_AVAILABLE = -1;
    public static final int NO_RESULT = -2;

    private final int code;

    public SSOException(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        return "SSOException(" + code + "): " + getMessage();
    }
}
