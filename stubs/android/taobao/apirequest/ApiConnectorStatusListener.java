/* Stand-in for the old Taobao SDK's request layer (not served by any registry): status hook handed to ApiConnector (only kept) */
package android.taobao.apirequest;

public interface ApiConnectorStatusListener {
}
