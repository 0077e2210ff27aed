/* Stand-in for the TOP SDK's AuthError (not served by any registry): the error of a refused OAuth round. */
package com.taobao.top.android.auth;

public class AuthError {
    private String error;
    private String errorDescription;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public void setErrorDescription(String errorDescription) {
        this.errorDescription = errorDescription;
    }
}
