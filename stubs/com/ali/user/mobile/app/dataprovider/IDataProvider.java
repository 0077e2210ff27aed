/* Stand-in for the account SDK (not served by any registry): what the login SDK knows about the
 * host app. */
package com.ali.user.mobile.app.dataprovider;

public interface IDataProvider {
    String getAppkey();

    String getTTID();
}
