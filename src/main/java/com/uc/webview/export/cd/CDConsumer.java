/*
 * Holds collected records and renders them as text, one record per line.
 */
package com.uc.webview.export.cd;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/*
* 采集数据消费者
*/
public class CDConsumer implements CDDataSink {
    private static final String TAG = CDConsumer.class.getSimpleName();
    /**
     * This value is read once, when the class initializes, so a later change to CDController's
     * flag is not seen here.
     */
    private static final boolean enabled = CDController.isEnabled();

    private ArrayList<CDRecord> mItems = null;

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // A null list yields the fixed text "no data!". Otherwise each record is followed by a
        // newline, including the last one.
        if (mItems == null) {
            return "no data!";
        }
        for (CDRecord r : mItems) {
            sb.append(r.toString() + "\n");
        }
        return sb.toString();
    }

    private static Map<String, ArrayList<String>> dataCache = new HashMap();
}
