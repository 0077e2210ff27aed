/*
 * Builds broadcast action strings by appending a suffix to the app's package name. Only "receive"
 * and "registered" are accepted; any other suffix, or null, yields null.
 */
package com.alibaba.android.msgassistant;

import android.content.Context;

public class IntentActionBuilder {
    private IntentActionBuilder() {
    }

    public static String createIntentAction(Context context, String str) {
        String ret = null;
        if (str != null) {
            String actionPre = context.getPackageName();
            if ("receive".equals(str)) {
                ret = actionPre + '.' + str;
            } else if ("registered".equals(str)) {
                ret = actionPre + '.' + str;
            }
        }
        return ret;
    }
}
