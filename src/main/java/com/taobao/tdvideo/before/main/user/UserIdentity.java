/*
 * Lazily created singleton whose hasRole tests bit value 2 of a role mask: role 6 gives 6 & 2 = 2,
 * true; role 5 gives 0, false.
 */
package com.taobao.tdvideo.before.main.user;

public class UserIdentity {

    private static UserIdentity sInstance;

    private UserIdentity() {}

    public synchronized static UserIdentity getInstance() {
        if (sInstance == null) {
            sInstance = new UserIdentity();
        }

        return sInstance;
    }

    public boolean hasRole(int role) {
        return (role&0X00000002) > 0;
    }
}
