package com.taobao.tdvideo;

import android.app.Application;

/**
 * Base of the first version's Application (activity.TDvideoApplication): holds the signed-in
 * TOP user, and finds the Application the process really runs (the manifest names
 * TDVideoApplication), so the first version's screens work inside it.
 */
public class ApplicationBase extends Application {

    /** Nick of the user signed in through TOP oauth; null when signed out. */
    public static String nick;

    /** Id of the user signed in through TOP oauth; null when signed out. */
    public static String userid;

    /** The Application of the running process, or null before it is created. */
    public static Application runningApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
