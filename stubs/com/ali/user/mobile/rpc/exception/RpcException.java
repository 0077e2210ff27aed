/* Stand-in for the account SDK's request failure (not served by any registry). */
package com.ali.user.mobile.rpc.exception;

public class RpcException extends RuntimeException {
    public RpcException(String message) {
        super(message);
    }
}
