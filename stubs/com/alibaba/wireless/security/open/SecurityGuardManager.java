/* Stand-in for the security SDK's entry point (not served by any registry): initialisation only
 * records the application context; nothing is signed or encrypted on the way to the local gateway. */
package com.alibaba.wireless.security.open;

import android.content.Context;

public final class SecurityGuardManager {

    private static final Initializer INITIALIZER = new Initializer();

    private SecurityGuardManager() {
    }

    public static Initializer getInitializer() {
        return INITIALIZER;
    }

    public static final class Initializer {
        private volatile Context context;

        private Initializer() {
        }

        /** Returns 0 on success. */
        public int initialize(Context context) {
            this.context = context == null ? null : context.getApplicationContext();
            return 0;
        }
    }
}
