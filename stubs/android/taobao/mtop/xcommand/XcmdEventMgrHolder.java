/* Stand-in for a helper class of the old Taobao SDK's XcmdEventMgr (not served by any registry):
 * holds the singleton. */
package android.taobao.mtop.xcommand;

final class XcmdEventMgrHolder {

    static final XcmdEventMgr instance = new XcmdEventMgr();

    private XcmdEventMgrHolder() {
    }
}
