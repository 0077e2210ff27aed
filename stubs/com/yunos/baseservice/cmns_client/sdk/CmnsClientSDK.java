/* Stand-in for the YunOS push service's binder interface (not in the tree, not served by any
 * registry): what CmnsClientSDK$Stub serves and its proxy calls. */
package com.yunos.baseservice.cmns_client.sdk;

import android.os.IInterface;
import android.os.RemoteException;

public interface CmnsClientSDK extends IInterface {
    boolean isConnected() throws RemoteException;

    String getDeviceToken() throws RemoteException;
}
