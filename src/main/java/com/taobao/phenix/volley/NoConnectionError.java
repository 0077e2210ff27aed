package com.taobao.phenix.volley;

/**
 *
 * An error indicating that no connection could be established when performing a network request.
 *
 */
@SuppressWarnings("serial")
public class NoConnectionError extends NetworkError {
    public NoConnectionError() {
        super();
    }

    /**
     * Keeps the underlying failure as the cause of this error.
     */
    public NoConnectionError(Throwable reason) {
        super(reason);
    }
}
