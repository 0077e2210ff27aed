package com.taobao.phenix.volley;

/**
 * Indicates that the server responded with an error response. This normally indicates an error
 * from the server, such as an authentication failure or a malformed request.
 */
@SuppressWarnings("serial")
public class ServerError extends VolleyError {
    /**
     * Passes the server's response up to VolleyError with the error.
     */
    public ServerError(NetworkResponse response) {
        super(response);
    }

    public ServerError() {
        super();
    }
}
