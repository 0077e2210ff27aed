/* Stand-in for the Sina Weibo SDK (not served by any registry): misc helpers. */
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {
    /** A fresh unique id, used to identify a shared object. */
    public static String generateGUID() {
        return UUID.randomUUID().toString();
    }
}
