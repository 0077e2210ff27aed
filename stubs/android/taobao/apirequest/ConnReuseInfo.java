/* Stand-in for the old Taobao SDK's request layer (not served by any registry): a reused connection: its identity hash, idle milliseconds and a spare value */
package android.taobao.apirequest;

public class ConnReuseInfo {

    public final int connHash;
    public final long idleMillis;
    public final int extra;

    public ConnReuseInfo(int connHash, long idleMillis, int extra) {
        this.connHash = connHash;
        this.idleMillis = idleMillis;
        this.extra = extra;
    }

    @Override
    public String toString() {
        return "ConnReuseInfo[" + connHash + "," + idleMillis + "ms," + extra + "]";
    }
}
