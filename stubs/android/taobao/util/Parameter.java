/* Stand-in for the old Taobao SDK's request parameter list (not served by any registry): ordered
 * key/value pairs handed to the request builders as Map.Entry elements. */
package android.taobao.util;

import java.util.LinkedHashMap;
import java.util.Map;

public class Parameter {

    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void putParam(String key, String value) {
        if (key != null && value != null) {
            values.put(key, value);
        }
    }

    /** Each element is a Map.Entry of String key and String value. */
    public Object[] getKeyValueArray() {
        return values.entrySet().toArray();
    }
}
