/* Stand-in for the TOP SDK's AuthException (not served by any registry). */
package com.taobao.top.android.auth;

public class AuthException extends Exception {
    public AuthException(Throwable cause) {
        super(cause);
    }
}
