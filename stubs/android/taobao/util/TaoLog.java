/* Stand-in for the old Taobao SDK's logger android.taobao.util.TaoLog (not served by any registry):
 * writes to android.util.Log. */
package android.taobao.util;

import android.util.Log;

public class TaoLog {

    public static void Logv(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void Logd(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void Logi(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void Logw(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void Loge(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
