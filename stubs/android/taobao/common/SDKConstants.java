/* Stand-in for the old Taobao SDK's constants (not served by any registry): statistics event ids
 * that the request code reports under. */
package android.taobao.common;

public class SDKConstants {

    public static final int ID_PAGE_SIGN_STAT = 65101;

    public static final int ID_PAGE_APROXY_ERROR = 65102;

    public static final int ID_PAGE_JSON_EXCEPTION = 65103;

    public static final int ID_PAGE_SDK_LOCKED = 65104;
}
