/*
 * Checked exception carrying the error code and error info of an unsuccessful MTop response;
 * MopPostConnector throws it. No message is passed to Exception, so getMessage returns null.
 */
package com.cyrarex.kakalib.api;

public class KakaLibMTopRequestException extends Exception {
    private String errorCode;
    private String errorInfo;

    public KakaLibMTopRequestException(String errorCode, String errorInfo) {
        this.errorCode = errorCode;
        this.errorInfo = errorInfo;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setErrorInfo(String errorInfo) {
        this.errorInfo = errorInfo;
    }

}
