/*
 * Stores a title bar's JSON settings as a map of strings and answers layout questions from it.
 * center gives the title text, the left key selects a back or QR scan button, and the right key
 * selects edit, search or setting. Each key holds a single value, so at most one left option and
 * one right option test true at a time.
 */
package com.taobao.tdvideo.model;

import com.taobao.tdvideo.util.UtilLog;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标题栏的相关信息
 * 
 */
public class TitleData extends BaseData implements Serializable {

    public static final String EDIT = "edit";

    public static final String QRSCAN = "qrscan";

    public static final String SEARCH = "search";

    public static final String SETTING = "setting";

    /**
     * Filled once in the constructor. getParamater returns null for any key that was absent.
     */
    private Map params = new HashMap();

    /**
     * 构造方法
     * @param json
     */
    public TitleData(JSONObject json) {
        super();
        try {
            // Copies every key. If reading one value fails, the keys copied earlier stay and the
            // remaining keys are skipped.
            Iterator it = json.keys();
            while (it.hasNext()) {
                String key = (String) it.next();
                params.put(key, json.getString(key));
            }
        } catch (JSONException e) {
            UtilLog.debugLog(this.getClass(), "JSONException " + e.getMessage());
        }
    }

    /**
     * 标题内容
     * 
     * @return
     */
    public String center() {
        return (String) params.get("center");
    }

    public String getParamater(String key) {
        return (String) params.get(key);
    }

    public boolean needBack() {
        // True only when left is exactly back; an absent or empty left gives false.
        return (((String) params.get("left")) != null)
                && (!"".equals((String) params.get("left")))
                && (((String) params.get("left")).equals("back"));
    }

    /**
     * 标题的右侧是否需要编辑按钮
     * 
     * @return
     */
    public boolean needEdit() {
        return ((String) params.get("right")) != null
                && ((String) params.get("right")).equals(EDIT);
    }

    /**
     * 标题的左侧是否需要二维码扫描按钮
     * 
     * @return
     */
    public boolean needQrscan() {
        return (((String) params.get("left")) != null)
                && (!"".equals((String) params.get("left")))
                && (((String) params.get("left")).equals(QRSCAN));
    }

    /**
     * 标题的右侧是否需要搜索按钮
     * 
     * @return
     */
    public boolean needSearch() {
        return ((String) params.get("right")) != null
                && ((String) params.get("right")).equals(SEARCH);
    }

    /**
     * 标题的右侧是否需要设置按钮
     * 
     * @return
     */
    public boolean needSetting() {
        return ((String) params.get("right")) != null
                && ((String) params.get("right")).equals(SETTING);
    }

}
