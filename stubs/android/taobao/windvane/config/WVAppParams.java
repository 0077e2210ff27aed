/* Stand-in for the WindVane SDK (not served by any registry): the app's identity handed to the web container. */
package android.taobao.windvane.config;

public class WVAppParams {
    public String appKey;
    public String ttid;
    public String appVersion;
}
