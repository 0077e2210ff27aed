/* Stand-in for the account SDK (not served by any registry): what the login SDK knows about the
 * host app. */
package com.ali.user.mobile.app.dataprovider;

public interface IDataProvider {
    String getAppkey();

    String getTTID();

    /** Whether the login page offers signing in through the Taobao app. */
    default boolean isNeedTaobaoSsoGuide() {
        return false;
    }

    /** Device identifiers; the stand-in has none to give. */
    default String getImei() {
        return "";
    }

    default String getImsi() {
        return "";
    }

    default String getDeviceId() {
        return "";
    }

    /** The login environment, as LoginEnvType.getSdkEnvType() numbers it. */
    default int getEnvType() {
        return com.taobao.login4android.constants.LoginEnvType.ONLINE.getSdkEnvType();
    }
}
