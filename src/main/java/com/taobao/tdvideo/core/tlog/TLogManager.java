/*
 * Global switch in front of TLog error logging: loge forwards to AdapterForTLog only while the
 * static mOpened flag is true.
 */
package com.taobao.tdvideo.core.tlog;

import com.taobao.tlog.adapter.AdapterForTLog;

public class TLogManager {

    public static boolean mOpened = true;

    public static void loge(String module,String tag,String msg){
        if(mOpened){
            AdapterForTLog.loge(module,tag,msg);
        }
    }
}
