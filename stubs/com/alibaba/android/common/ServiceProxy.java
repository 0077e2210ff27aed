/* Stand-in for the common SDK's service proxy interface (not served by any registry): a named
   service lookup plus the application context. */
package com.alibaba.android.common;

import android.content.Context;

public interface ServiceProxy {
    /** The service registered under this name, or null when no proxy in the chain knows it. */
    Object getService(String name);

    Context getApplicationContext();
}
