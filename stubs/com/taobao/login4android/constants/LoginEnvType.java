/* Stand-in for the login SDK (not served by any registry): the login environments the app's
 * EnvConfig chooses from. */
package com.taobao.login4android.constants;

public enum LoginEnvType {
    DEV,
    PRE,
    ONLINE;

    /** The number the account SDK uses for this environment. */
    public int getSdkEnvType() {
        return ordinal() + 1;
    }
}
