/* Stand-in for the account SDK's login screen (not served by any registry): the account screen of
 * the tree (UserAccountActivity) does its work; it reads the same "key_loginParam" extra. */
package com.ali.user.mobile.login.ui;

public class UserLoginActivity extends UserAccountActivity {
}
