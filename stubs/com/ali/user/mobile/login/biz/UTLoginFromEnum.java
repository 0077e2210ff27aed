/* Stand-in for the account SDK's tracking sources (not served by any registry): where a login
 * came from. */
package com.ali.user.mobile.login.biz;

public enum UTLoginFromEnum {
    emailReg,
    mobileReg
}
