/* Stand-in for the account SDK's debug switch (not served by any registry): off. */
package com.ali.user.mobile.app.init;

public class Debuggable {
    private Debuggable() {
    }

    public static boolean isDebug() {
        return false;
    }
}
