/* Stand-in for the account SDK's register return value (not served by any registry): the page to
 * open. */
package com.ali.user.mobile.rpc.register.model;

public class RegisterReturnValue {
    public String url;
}
