/* Stand-in for the update SDK (not served by any registry): turns an update answer into
 * ResponseData. The bytes are the JSON of the answer's data ({"hasUpdate","version","url","info",
 * "size","md5","pri"}) or of a whole mtop response with that under "data". Unreadable bytes give
 * "no update". */
package com.alibaba.android.update4mtl;

import com.alibaba.android.update4mtl.data.ResponseData;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.Charset;

public class Utils {
    private Utils() {
    }

    public static ResponseData byte2Object(byte[] bytes) {
        ResponseData result = new ResponseData();
        if (bytes == null || bytes.length == 0) {
            return result;
        }
        JSONObject json;
        try {
            json = JSON.parseObject(new String(bytes, Charset.forName("UTF-8")));
        } catch (RuntimeException e) {
            return result;
        }
        if (json == null) {
            return result;
        }
        if (!json.containsKey("hasUpdate") && json.get("data") instanceof JSONObject) {
            json = json.getJSONObject("data");
        }
        ResponseData.UpdateInfo info = result.updateInfo;
        info.version = json.getString("version");
        info.url = json.getString("url");
        info.md5 = json.getString("md5");
        info.info = json.getString("info");
        info.size = json.getLongValue("size");
        String pri = json.getString("pri");
        info.pri = pri == null || pri.length() == 0 ? UpdatePriority.PRI_NORMAL_TYPE.getValue() : pri;
        result.hasAvailableUpdate = json.getBooleanValue("hasUpdate") && info.url != null && info.url.length() > 0;
        return result;
    }
}
