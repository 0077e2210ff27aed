/* Stand-in for the old Taobao SDK's request layer (not served by any registry): when an api was last locked (flow-controlled) */
package android.taobao.apirequest;

class LockedApiEntry {

    final String api;
    long lockTime;

    LockedApiEntry(String api) {
        this.api = api;
    }
}
