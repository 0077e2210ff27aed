/*
 * IAgooLogProxy implementation that writes verbose, debug, info and error messages to
 * android.util.Log only when the app is flagged debuggable, so a non-debuggable build prints
 * nothing through it. When passed to AgooLog.setmAgooLogProxy, it replaces AgooLog's DEBUG flag
 * with this check.
 */
package com.alibaba.android.msgassistant.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Agoo日志代理，针对debug和release等环境日志处理
 *
 */
public class AgooLogProxy implements IAgooLogProxy {
    private Context mContext;

    public AgooLogProxy(Context ctx) {
        mContext = ctx;
    }

    /**
     * Reads FLAG_DEBUGGABLE on every call instead of caching it; any exception, such as a null
     * context, gives false, so that message is not logged.
     */
    private boolean isApkDebugable() {

        try {
            ApplicationInfo info = mContext.getApplicationInfo();
            return (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        } catch (Exception e) {

        }
        return false;
    }

    @Override
    public void v(String tag, String msg) {
        if (isApkDebugable()){
            Log.v(tag, msg);
        }
    }

    @Override
    public void d(String tag, String msg) {
        if (isApkDebugable()){
            Log.d(tag, msg);
        }
    }

    @Override
    public void i(String tag, String msg) {
        if (isApkDebugable()){
            Log.i(tag, msg);
        }
    }

    @Override
    public void w(String tag, String msg) {


    }

    @Override
    public void e(String tag, String msg) {
        if (isApkDebugable()){
            Log.e(tag, msg);
        }
    }

    @Override
    public void printThrowable(Throwable e) {
        if (isApkDebugable()){
        }
    }

    @Override
    public void wtf(String tag, String msg) {

    }
}
