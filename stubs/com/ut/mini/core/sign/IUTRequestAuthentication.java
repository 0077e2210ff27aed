/* Stand-in for the user-tracking analytics SDK (not served by any registry): how uploads would be
 * signed. */
package com.ut.mini.core.sign;

public interface IUTRequestAuthentication {
    String getAppkey();
}
