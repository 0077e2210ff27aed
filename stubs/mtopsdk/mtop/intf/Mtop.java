/* Stand-in for the mtop SDK's entry object (not served by any registry): keeps the app-key index,
 * environment and log switch the app sets. Calls themselves go through MtopGateway. */
package mtopsdk.mtop.intf;

import android.content.Context;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.domain.EnvModeEnum;

public final class Mtop {

    private static volatile Mtop instance;
    private static volatile int onlineAppKeyIndex;
    private static volatile int appKeyIndex;

    private final Context context;
    private volatile EnvModeEnum envMode = EnvModeEnum.ONLINE;

    private Mtop(Context context) {
        this.context = context;
    }

    public static Mtop instance(Context context) {
        if (instance == null) {
            synchronized (Mtop.class) {
                if (instance == null) {
                    instance = new Mtop(context == null ? null : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /** Index of the app key for the online environment and for the environment in use. */
    public static void setAppKeyIndex(int onlineIndex, int currentIndex) {
        onlineAppKeyIndex = onlineIndex;
        appKeyIndex = currentIndex;
    }

    public Mtop switchEnvMode(EnvModeEnum mode) {
        if (mode != null) {
            envMode = mode;
        }
        return this;
    }

    /** Turns the SDK's debug log on or off. */
    public Mtop logSwitch(boolean open) {
        TBSdkLog.setLogEnable(open ? TBSdkLog.LogEnable.DebugEnable : null);
        return this;
    }
}
