/* Stand-in for the old Taobao SDK's x-command listener (not served by any registry). */
package android.taobao.mtop.xcommand;

public interface XcmdListener {

    void onEvent(XcmdEvent event);
}
