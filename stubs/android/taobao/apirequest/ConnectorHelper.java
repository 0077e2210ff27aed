/* Stand-in for the old Taobao SDK's request layer (not served by any registry): builds a request URL and parses its answer */
package android.taobao.apirequest;

public interface ConnectorHelper {

    String getApiUrl();

    Object syncPaser(byte[] data);
}
