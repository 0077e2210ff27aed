/* Stand-in for the old Taobao SDK's request layer (not served by any registry): in-memory cache of answers by cache key */
package android.taobao.apirequest;

import java.util.HashMap;
import java.util.Map;

public class ApiCache {

    private static final ApiCache INSTANCE = new ApiCache();

    private final Map<String, Object[]> entries = new HashMap<String, Object[]>();

    public static ApiCache getInstance() {
        return INSTANCE;
    }

    /** Null for a null key, a miss or an expired entry. The policies are not told apart here. */
    public synchronized Object getCacheData(String key, int cachePolicy, int storagePolicy) {
        if (key == null) {
            return null;
        }
        Object[] e = entries.get(key);
        if (e == null) {
            return null;
        }
        if (System.currentTimeMillis() > (Long) e[1]) {
            entries.remove(key);
            return null;
        }
        return e[0];
    }

    public synchronized void deleteCacheData(String key, int storagePolicy) {
        if (key != null) {
            entries.remove(key);
        }
    }

    public synchronized void setCacheData(String key, Object data, int cachePolicy, int storagePolicy,
            int maxCacheTimeSeconds) {
        if (key == null || data == null || maxCacheTimeSeconds <= 0) {
            return;
        }
        long until = System.currentTimeMillis() + maxCacheTimeSeconds * 1000L;
        entries.put(key, new Object[] { data, until });
    }
}
