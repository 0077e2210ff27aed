/* Stand-in for AnyNetwork's global settings (not served by any registry): a holder of the values the
 * app sets. The session itself is read from the login stand-in on every call (see MtopGateway). */
package com.alibaba.android.anynetwork.core;

public class ANConfig {

    private boolean debug;
    private int networkMtopEnvironment;
    private String networkMtopAppVersion;
    private String networkMtopImei;
    private String networkMtopImsi;
    private String networkMtopTtid;
    private String networkMtopSid;
    private String networkMtopEcode;

    public ANConfig setDebug(boolean debug) {
        this.debug = debug;
        return this;
    }

    public ANConfig setNetworkMtopEnvironment(int environment) {
        this.networkMtopEnvironment = environment;
        return this;
    }

    public ANConfig setNetworkMtopAppVersion(String appVersion) {
        this.networkMtopAppVersion = appVersion;
        return this;
    }

    public ANConfig setNetworkMtopImei(String imei) {
        this.networkMtopImei = imei;
        return this;
    }

    public ANConfig setNetworkMtopImsi(String imsi) {
        this.networkMtopImsi = imsi;
        return this;
    }

    public ANConfig setNetworkMtopTtid(String ttid) {
        this.networkMtopTtid = ttid;
        return this;
    }

    public ANConfig setNetworkMtopSid(String sid) {
        this.networkMtopSid = sid;
        return this;
    }

    public ANConfig setNetworkMtopEcode(String ecode) {
        this.networkMtopEcode = ecode;
        return this;
    }
}
