/* Stand-in for the account SDK's login parameters (not served by any registry): passed between the
 * SDK's screens as JSON. */
package com.ali.user.mobile.login.param;

import java.io.Serializable;

public class LoginParam implements Serializable {
    /** The account to show in the login form. */
    public String loginAccount;
}
