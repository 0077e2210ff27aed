/* Stand-in for the account SDK (not served by any registry): the login page's look. The stand-in
 * has no login page, so this only carries the setting. */
package com.ali.user.mobile.common.api;

public class LoginApprearanceExtensions {
    public LoginApprearanceExtensions() {
    }
}
