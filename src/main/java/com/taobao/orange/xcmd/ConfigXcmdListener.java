/*
 * Receives mtop xcommand events whose value is a list of key=value pairs joined by "&". It reads
 * the cdn, resourceId and md5 pairs, builds an https URL from cdn and resourceId, and passes that
 * URL and the md5 to ConfigCenter.updateIndex. Parsing and the update run on the shared scheduled
 * executor, not on the thread that delivers the event.
 */
package com.taobao.orange.xcmd;

import android.text.TextUtils;

import com.taobao.orange.ConfigCenter;
import com.taobao.orange.OThreadPoolExecutorFactory;
import com.taobao.orange.util.OLog;

import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.xcommand.NewXcmdEvent;
import mtopsdk.mtop.xcommand.NewXcmdListener;

public class ConfigXcmdListener implements IMTOPDataObject, NewXcmdListener {
    private static final String TAG = "ConfigXcmdListener";
    private static final String XCMD_VALUE_SEPARATE = "&";

    @Override
    public void onEvent(final NewXcmdEvent oXcmd) {
        if (oXcmd == null) {
            OLog.e(TAG, "oXcmd null");
            return;
        }
        OLog.i(TAG, null, "onEvent", oXcmd.getValue());
        // The callback returns at once; parsing and the index update happen later on an executor
        // thread.
        OThreadPoolExecutorFactory.getScheduledExecutor().execute(new Runnable() {
            @Override
            public void run() {
                // value 格式如下：cdn=cdn.example&resourceId=0/metaserver/1.1.3rc1.json&md5=md5xx
                String value = oXcmd.getValue();
                XcmdInfo info = parseValue(value);
                if (info != null && !TextUtils.isEmpty(info.cdn) && !TextUtils.isEmpty(info.resourceId)) {
                    String url = new StringBuilder().append("https://").append(info.cdn).append("/").append(info.resourceId).toString();
                    ConfigCenter.getInstance().updateIndex(url, info.md5);
                }
            }
        });
    }

    /**
     * Returns null only for a null or empty value; otherwise returns an XcmdInfo whose fields stay
     * null for keys that are absent. If a key repeats, the later pair wins.
     */
    private XcmdInfo parseValue(String value) {
        if (TextUtils.isEmpty(value)) {
            OLog.e(TAG, "parseValue value null");
            return null;
        }
        XcmdInfo info = null;
        String[] keyVals = value.split(XCMD_VALUE_SEPARATE);
        if (keyVals != null) {
            info = new XcmdInfo();
            for (String keyVal : keyVals) {
                if (keyVal != null) {
                    // Without an "=", pos is -1 and substring(0) yields the whole piece. Keys are
                    // matched by prefix, so a piece like "cdnHost=x" also sets cdn.
                    int pos = keyVal.indexOf("=");
                    String val = keyVal.substring(pos + 1);
                    if (keyVal.startsWith(XcmdInfo.XCMD_KEY_CDN)) {
                        info.cdn = val;
                    } else if (keyVal.startsWith(XcmdInfo.XCMD_KEY_MD5)) {
                        info.md5 = val;
                    } else if (keyVal.startsWith(XcmdInfo.XCMD_KEY_RESOURCEID)) {
                        info.resourceId = val;
                    }
                }
            }
        }
        return info;
    }

    /**
     * Holds the three parsed values; the constants are the key names matched in parseValue.
     */
    static class XcmdInfo {
        public static final String XCMD_KEY_CDN = "cdn";
        public static final String XCMD_KEY_RESOURCEID = "resourceId";
        public static final String XCMD_KEY_MD5 = "md5";

        public String cdn;
        public String resourceId;
        public String md5;

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            // Pairs are appended with no separator, e.g. cdn "a", resourceId "b", md5 null gives
            // "cdn=aresourceId=bmd5=null".
            sb.append(XCMD_KEY_CDN).append("=").append(cdn)
                    .append(XCMD_KEY_RESOURCEID).append("=").append(resourceId)
                    .append(XCMD_KEY_MD5).append("=").append(md5);
            return sb.toString();
        }
    }
}
