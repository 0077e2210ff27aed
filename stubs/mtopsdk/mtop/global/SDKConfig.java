/* Stand-in for the mtop SDK's global settings (not served by any registry): the device id the SDK
 * would have been given; none is, so it is empty. */
package mtopsdk.mtop.global;

public final class SDKConfig {
    private static final SDKConfig INSTANCE = new SDKConfig();

    private volatile String globalDeviceId = "";

    private SDKConfig() {
    }

    public static SDKConfig getInstance() {
        return INSTANCE;
    }

    public String getGlobalDeviceId() {
        return globalDeviceId;
    }
}
