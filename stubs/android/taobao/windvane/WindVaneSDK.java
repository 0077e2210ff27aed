/* Stand-in for the WindVane SDK (not served by any registry): global switches set at start-up. */
package android.taobao.windvane;

import android.taobao.windvane.config.EnvEnum;
import android.taobao.windvane.util.TaoLog;

public class WindVaneSDK {

    private static EnvEnum sEnvMode = EnvEnum.ONLINE;

    public static void openLog(boolean open) {
        TaoLog.setLogSwitcher(open);
    }

    public static void setEnvMode(EnvEnum env) {
        if (env != null) {
            sEnvMode = env;
        }
    }

}
