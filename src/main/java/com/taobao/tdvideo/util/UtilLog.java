/*
 * Writes messages to Android's log at error level, under a tag built from the class's simple name.
 * debugLog is gated by Conf.needDebugLog, and log is gated by the mutable needLog flag.
 */
package com.taobao.tdvideo.util;

import android.util.Log;

import com.taobao.tdvideo.Conf;

public class UtilLog {
    
    public static boolean needLog = true;
    
    public static void debugLog(Class<?> cls, String msg){
        if(Conf.needDebugLog){
            Log.e("com.taobao.tdvideo: "+cls.getSimpleName(), msg+"");
        }
    }

    public static void log(Class<?> cls, String msg){
        if(needLog)
            Log.e("com.taobao.tdvideo: "+cls.getSimpleName(), msg+"");
    }
}
