/*
 * A HashMap that stores request parameters as strings: each value is converted to text before it
 * is stored, and pairs that StringUtils.areNotEmpty rejects are not stored.
 */
package com.taobao.mobile.top;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;

/**
 * TOP extended hash map.
 *
 */
public class TaobaoHashMap extends HashMap {

    public TaobaoHashMap() {
    }

    public TaobaoHashMap(Map map) {
        super(map);
    }

    @Override
    public Object put(Object key, Object value) {
        return put((String)key, (String) value);
    }

    /**
     * Numbers and booleans use toString; a Date is formatted as yyyy-MM-dd HH:mm:ss in GMT+8, so
     * the epoch instant becomes "1970-01-01 08:00:00"; any other object uses its toString.
     */
    public String put(String key, Object value) {
        String ret = null;
        if (value == null) {
            ret = null;
        } else if (value instanceof String) {
            ret = (String) value;
        } else if (value instanceof Integer) {
            ret = ((Integer)value).toString();
        } else if (value instanceof Long) {
            ret = ((Long)value).toString();
        } else if (value instanceof Float) {
            ret = ((Float)value).toString();
        } else if (value instanceof Double) {
            ret = ((Double)value).toString();
        } else if (value instanceof Boolean) {
            ret = ((Boolean)value).toString();
        } else if (value instanceof Date) {
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            ret = dateFormat.format((Date)value);
        } else {
            ret = value.toString();
        }

        return put(key, ret);
    }

    public String put(String key, String value) {
        // A rejected pair leaves any earlier value under the key in place and returns null rather
        // than the previous value.
        if (StringUtils.areNotEmpty(key, value))
            return (String) super.put(key, value);
        return null;
    }
}
