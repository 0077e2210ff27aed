/* Stand-in for the push-connection SDK (not served by any registry): the app's callbacks for
 * app/user binding and for data on its services. */
package com.taobao.accs;

import java.util.Map;

public interface IAppReceiver {
    void onBindApp(int errorCode);

    void onUnbindApp(int errorCode);

    void onBindUser(String userId, int errorCode);

    void onUnbindUser(int errorCode);

    void onSendData(String dataId, int errorCode);

    String getService(String serviceId);

    Map<String, String> getAllServices();

    void onData(String serviceId, String userId, byte[] data);
}
