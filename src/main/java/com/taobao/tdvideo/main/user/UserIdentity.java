/*
 * A singleton that decodes a role bitmask. Bit value 1 marks a questioner and 2 marks an answerer,
 * and each bit is tested on its own, so role 3 is both and role 4 is neither.
 */
package com.taobao.tdvideo.main.user;

/**
 * 使用了位运算
 */
public class UserIdentity {
    private static final int USER_NULL = 0;
    private static final int USER_QUESTIONER = 1;
    private static final int USER_ANWSER = 2;
    private static final int USER_TEACHER = 4;
    private static UserIdentity instance;

    private UserIdentity() {
    }

    public static synchronized UserIdentity getInstance() {
        if (instance == null) {
            instance = new UserIdentity();
        }
        return instance;
    }

    public boolean isQuestioner(int role) {
        return (role & 1) > 0;
    }

    public boolean isAnwsers(int role) {
        return (role & 2) > 0;
    }


}
