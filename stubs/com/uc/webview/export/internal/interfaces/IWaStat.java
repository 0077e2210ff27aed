/* Stand-in for the UC web kernel's usage statistics (not served by any registry): nothing is
   uploaded; each stat key is counted in memory and logged. */
package com.uc.webview.export.internal.interfaces;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public interface IWaStat {

    class WaStat {
        private static final Map<String, Integer> COUNTS = new HashMap<String, Integer>();

        private WaStat() {
        }

        public static synchronized void stat(String key) {
            Integer n = COUNTS.get(key);
            COUNTS.put(key, n == null ? 1 : n + 1);
            Log.d("WaStat", "stat " + key);
        }

        /** How often key was counted. */
        public static synchronized int getCount(String key) {
            Integer n = COUNTS.get(key);
            return n == null ? 0 : n;
        }
    }
}
