/* Stand-in for the account SDK's register result (not served by any registry): the page that
 * activates the new account. */
package com.ali.user.mobile.rpc.register.model;

public class RegisterResult {
    public String activeUrl;
}
