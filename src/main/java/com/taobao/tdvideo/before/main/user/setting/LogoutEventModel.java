package com.taobao.tdvideo.before.main.user.setting;

/**
 * EventBus payload posted after a logout; the flag is fixed when the object is built.
 */
public class LogoutEventModel {

    private boolean isLogout;

    public LogoutEventModel(boolean isLogout) {
        this.isLogout = isLogout;
    }

    public boolean isLogout() {
        return isLogout;
    }
}
