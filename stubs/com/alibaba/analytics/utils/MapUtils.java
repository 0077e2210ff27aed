/* Stand-in for the analytics SDK's map helpers (not served by any registry). */
package com.alibaba.analytics.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class MapUtils {
    private MapUtils() {
    }

    /** Each property as a string entry; null gives an empty map. */
    public static Map<String, String> convertPropertiesToMap(Properties properties) {
        Map<String, String> map = new HashMap<String, String>();
        if (properties != null) {
            for (String key : properties.stringPropertyNames()) {
                map.put(key, properties.getProperty(key));
            }
        }
        return map;
    }
}
