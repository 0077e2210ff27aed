/* Stand-in for the old Taobao SDK's request layer (not served by any registry): receives push messages about finished server tasks */
package android.taobao.apirequest;

public interface AsyncPushMsgCallback {

    void onPushMessage(String message);
}
