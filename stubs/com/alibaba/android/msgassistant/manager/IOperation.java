/* Stand-in for the message-assistant library's missing interface (only AccsOperation, which
 * implements it, is in the tree): one push channel's operations. */
package com.alibaba.android.msgassistant.manager;

public interface IOperation {
    void registerAgoo();

    void unRegisterAgoo();

    void bindUser(String userId);

    void unBindUser();

    boolean isBindUser();

    boolean isRegistered();

    String getRegisteredDeviceId();
}
