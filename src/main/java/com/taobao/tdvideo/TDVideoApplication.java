package com.taobao.tdvideo;

import android.app.Application;

public class TDVideoApplication extends Application {

    /**
     * Not assigned in this class; holds 0 or false until set elsewhere.
     */
    public int screenWidth;

    public int screenHeight;

    public boolean hasNewVersion;

    @Override
    public void onCreate() {
        // Loads AsyncTask on the main thread before anything else uses it.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            // ignored.
        }

        super.onCreate();

        // onCreate runs in every process of the app; MAIN_PRO_SELECTOR limits the jobs to the main
        // process.
        TDVideoInitConfig.getInstance().initAppByScheduler(this);
        // the oldest version's Application is laid over this one here, before any of its screens
        com.taobao.tdvideo.activity.TDvideoApplication.getApplication();

    }
}
