/* Stand-in for the older security SDK's entry point (not served by any registry). Its root and
 * simulator checks run in a native library that is not here, so it has no such components: both
 * getters return null, which EnvironmentDetector reads as "not detected". */
package com.taobao.wireless.security.sdk;

import android.content.Context;

import com.taobao.wireless.security.sdk.rootdetect.IRootDetectComponent;
import com.taobao.wireless.security.sdk.simulatordetect.ISimulatorDetectComponent;

public final class SecurityGuardManager {
    private static final SecurityGuardManager INSTANCE = new SecurityGuardManager();

    private SecurityGuardManager() {
    }

    public static SecurityGuardManager getInstance(Context context) {
        return INSTANCE;
    }

    public IRootDetectComponent getRootDetectComp() {
        return null;
    }

    public ISimulatorDetectComponent getSimulatorDetectComp() {
        return null;
    }
}
