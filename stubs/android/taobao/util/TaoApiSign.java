/* Stand-in for the old Taobao SDK's request signer (not served by any registry): MD5 (upper-case
 * hex) of the parameters sorted by key, written as key1value1key2value2...; null values skipped. */
package android.taobao.util;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public class TaoApiSign {

    public static String getSign(Map params) {
        if (params == null) {
            return null;
        }
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        for (Object o : params.entrySet()) {
            Map.Entry e = (Map.Entry) o;
            if (e.getKey() != null && e.getValue() != null) {
                sorted.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sb.append(e.getKey()).append(e.getValue());
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(sb.toString().getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
