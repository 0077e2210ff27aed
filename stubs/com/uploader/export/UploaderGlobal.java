/* Stand-in for the file uploader SDK (not served by any registry): the uploader's settings: the
 * app context, the app key per environment, and the app's dependency (its environment). */
package com.uploader.export;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class UploaderGlobal {
    private static volatile Context sContext;
    private static volatile IUploaderDependency sDependency;
    private static final Map<Integer, String> sAppKeys = new HashMap<Integer, String>();

    private UploaderGlobal() {
    }

    public static void setContext(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context retrieveContext() {
        return sContext;
    }

    /** Registers the app key used in an environment. */
    public static void putElement(int environment, String appKey) {
        synchronized (sAppKeys) {
            sAppKeys.put(environment, appKey);
        }
    }

    public static String getAppKey(int environment) {
        synchronized (sAppKeys) {
            return sAppKeys.get(environment);
        }
    }

    public static void putDependency(IUploaderDependency dependency) {
        sDependency = dependency;
    }

    public static IUploaderDependency getDependency() {
        return sDependency;
    }
}
