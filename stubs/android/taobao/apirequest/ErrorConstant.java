/* Stand-in for the old Taobao SDK's request layer (not served by any registry): system error codes and their user-facing texts */
package android.taobao.apirequest;

public class ErrorConstant {

    public static boolean isSystemError(String errCode) {
        return errCode != null && (errCode.startsWith("FAIL_SYS_") || errCode.startsWith("ANDROID_SYS_"));
    }

    public static String getErrInfoByErrorCode(String errCode) {
        if (errCode == null) {
            return "";
        }
        if (errCode.startsWith("ANDROID_SYS_NETWORK_ERROR") || errCode.startsWith("ANDROID_SYS_NO_NETWORK")) {
            return "网络不给力，请稍后再试";
        }
        if (errCode.startsWith("FAIL_SYS_SESSION_EXPIRED")) {
            return "登录已过期，请重新登录";
        }
        if (errCode.startsWith("FAIL_SYS_API_LOCKED") || errCode.startsWith("FAIL_SYS_TRAFFIC_LIMIT")) {
            return "前方拥挤，请稍后再试";
        }
        return "系统繁忙，请稍后再试";
    }
}
