/* Stand-in for the single-sign-on SDK (not served by any registry): device and app values that go
 * with a sign-on request. */
package com.taobao.android.sso.v2.model;

public interface ISsoRemoteParam {
    String getUmidToken();

    String getTtid();

    String getServerTime();

    String getImsi();

    String getImei();

    String getDeviceId();

    String getAppKey();

    String getApdid();
}
