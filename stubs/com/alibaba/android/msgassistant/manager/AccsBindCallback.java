/* Stand-in for the message-assistant library's missing interface: outcomes of binding the app and
 * the user on the push channel, as AccsOperation reports them. */
package com.alibaba.android.msgassistant.manager;

public interface AccsBindCallback {
    void onBindAppSuccess();

    void onBindAppFailed(int errorCode);

    void onBindUserSuccess();

    void onBindUserFailed(int errorCode);

    void onUnBindUserSuccess();

    void onUnBindUserFailed(int errorCode);
}
