/* Stand-in for the login SDK (not served by any registry): the login broadcasts' actions; the
 * intent action of each broadcast is the constant's name. */
package com.taobao.login4android.broadcast;

public enum LoginAction {
    NOTIFY_LOGIN_SUCCESS,
    NOTIFY_LOGIN_FAILED,
    NOTIFY_LOGIN_CANCEL,
    NOTIFY_LOGOUT,
    NOTIFY_USER_LOGIN
}
