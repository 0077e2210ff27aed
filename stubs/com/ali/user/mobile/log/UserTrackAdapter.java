/* Stand-in for the account SDK's tracking adapter (not served by any registry): the event goes to
 * the UT stand-in as a custom hit with the properties as its fields. */
package com.ali.user.mobile.log;

import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class UserTrackAdapter {
    private UserTrackAdapter() {
    }

    public static void sendUT(String eventName, Properties properties) {
        Map<String, String> map = new HashMap<String, String>();
        if (properties != null) {
            for (String key : properties.stringPropertyNames()) {
                map.put(key, properties.getProperty(key));
            }
        }
        UTAnalytics.getInstance().getDefaultTracker()
                .send(new UTHitBuilders.UTCustomHitBuilder(eventName).setProperties(map).build());
    }
}
