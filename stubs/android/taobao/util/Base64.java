/* Stand-in for the old Taobao SDK's Base64 codec (not served by any registry). */
package android.taobao.util;

public class Base64 {

    public static byte[] encodeBase64(byte[] data) {
        return android.util.Base64.encode(data, android.util.Base64.NO_WRAP);
    }
}
