/* Stand-in for the account SDK's register response (not served by any registry): what the server
 * answered (actionType such as "SUCCESS", "H5" or "TOAST"), its code and message, and the value
 * that goes with it. */
package com.ali.user.mobile.rpc.register.model;

public class MtopRegisterResponseData {
    public String actionType;
    public int code;
    public String message;
    public Object returnValue;
}
