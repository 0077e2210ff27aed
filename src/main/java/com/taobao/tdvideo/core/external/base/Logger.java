/*
 * Static logging front, also handed out as the common_logger service. Every logError call goes to
 * a SilentLogger, each of whose methods checks for the release environment and then returns
 * without writing anything in either branch. logDebug returns without touching the logger at all.
 */
package com.taobao.tdvideo.core.external.base;

import com.alibaba.android.common.ILogger;
import com.taobao.tdvideo.core.external.envconfig.EnvConfig;

public class Logger {


    /**
     * Single shared instance; getLogger returns this same object, so the service proxy and the
     * static methods share it.
     */
    private static ILogger logger = new SilentLogger();


    public static ILogger getLogger() {

        return logger;
    }

    public static void logDebug(String TAG, String msg){
    }

    public static void logError(String tag, String msg) {
        logger.loge(tag, msg);
    }

    public static void logError(String tag, String msg, Exception e) {
        logger.loge(tag, msg, e);
    }



    /**
     * Each method still calls EnvConfig.isReleaseEnv, which on first use loads and caches the
     * environment from shared preferences.
     */
    static class SilentLogger implements ILogger {

        private SilentLogger() {
        }

        @Override public void logd(String s, String s1) {

            if (EnvConfig.isReleaseEnv()) {
                // do nothing
            }
            else {
            }
        }

        @Override public void logi(String s, String s1) {

            if (EnvConfig.isReleaseEnv()) {
                // do nothing
            }
            else {
            }
        }

        @Override public void logw(String s, String s1) {

            if (EnvConfig.isReleaseEnv()) {
                // do nothing
            }
            else {
            }
        }

        @Override public void loge(String s, String s1) {

            if (EnvConfig.isReleaseEnv()) {
                // do nothing
            }
            else {
            }
        }

        @Override public void loge(String s, String s1, Exception e) {

            if (EnvConfig.isReleaseEnv()) {
                // do nothing
            }
            else {
            }
        }
    }
}
