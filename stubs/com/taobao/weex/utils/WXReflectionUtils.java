/* Stand-in for the Weex renderer SDK (com.taobao.weex, not served by any registry): turns a value
 * sent from a page (JSON text, JSONObject, JSONArray, number, ...) into a Java parameter type. */
package com.taobao.weex.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.ParserConfig;
import com.alibaba.fastjson.util.TypeUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
public class WXReflectionUtils {
    public static Object parseArgument(Type paramClazz, Object value) {
        if (value == null) {
            return paramClazz == boolean.class ? Boolean.FALSE
                    : paramClazz instanceof Class && ((Class<?>) paramClazz).isPrimitive() ? TypeUtils.cast(0, paramClazz, ParserConfig.getGlobalInstance())
                    : null;
        }
        if (paramClazz instanceof Class && ((Class<?>) paramClazz).isInstance(value)) {
            return value;
        }
        if (paramClazz == String.class) {
            return value instanceof String ? value : JSON.toJSONString(value);
        }
        if (paramClazz == JSONObject.class && value instanceof Map) {
            return new JSONObject((Map<String, Object>) value);
        }
        if (paramClazz == JSONArray.class && value instanceof List) {
            return new JSONArray((List<Object>) value);
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if (text.startsWith("{") || text.startsWith("[")) {
                return JSON.parseObject(text, paramClazz);
            }
        }
        return TypeUtils.cast(value, paramClazz, ParserConfig.getGlobalInstance());
    }
}
