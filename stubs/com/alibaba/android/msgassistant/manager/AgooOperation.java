/* Stand-in for the message-assistant library's missing class: the older push channel, used only
 * when Config.isUserAccs() is false (the app keeps the default, the ACCS channel). That channel is
 * not available here: it registers nothing and only remembers the user. */
package com.alibaba.android.msgassistant.manager;

import com.alibaba.android.msgassistant.log.AgooLog;

public class AgooOperation implements IOperation {
    private static final String TAG = "AgooOperation";
    private String mUserId;

    public AgooOperation() {
    }

    @Override
    public void registerAgoo() {
        AgooLog.w(TAG, "legacy push channel not available");
    }

    @Override
    public void unRegisterAgoo() {
    }

    @Override
    public void bindUser(String userId) {
        mUserId = userId;
    }

    @Override
    public void unBindUser() {
        mUserId = null;
    }

    @Override
    public boolean isBindUser() {
        return mUserId != null;
    }

    @Override
    public boolean isRegistered() {
        return false;
    }

    @Override
    public String getRegisteredDeviceId() {
        return null;
    }
}
