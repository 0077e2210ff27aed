/*
 * Builds a request parameter map by reflection. It walks from the object's class up to, but not
 * including, ApiParam or Object, then reverses that list so superclass fields come first. Each
 * instance field is read into an insertion-ordered map, so fields declared on ApiParam itself are
 * never read.
 */
package com.taobao.tdvideo.core.utils;

import com.taobao.tdvideo.core.model.ApiParam;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 把请求参数对象的字段转成请求参数表：字段名为键，字段值的字符串为值。
 * 父类字段在前；静态、transient、编译器生成的字段和值为 null 的字段不放入。
 */
public class ModelQueryBuilder {

    public LinkedHashMap<String, String> buildParams(ApiParam param) {
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        if (param == null) {
            return map;
        }
        List<Class<?>> classes = new ArrayList<Class<?>>();
        // Each class is added once, starting with the runtime class and ending with the class just
        // below ApiParam or Object.
        for (Class<?> c = param.getClass(); c != null && c != ApiParam.class && c != Object.class; c = c.getSuperclass()) {
            classes.add(c);
        }
        Collections.reverse(classes);
        for (Class<?> c : classes) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Static, transient and compiler-generated fields are skipped; the test is made
                // per field, whatever its visibility.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    Object value = field.get(param);
                    if (value != null) {
                        // Values go in as String.valueOf of the field, so a boolean becomes
                        // "true". A subclass field with the same name as a parent's field replaces
                        // the parent's value but keeps the parent's place in the map.
                        map.put(field.getName(), String.valueOf(value));
                    }
                } catch (IllegalAccessException e) {
                    // A field that cannot be read is logged and left out, and the remaining fields
                    // are still added.
                    LogUtils.error("ModelQueryBuilder", e.toString());
                }
            }
        }
        return map;
    }
}
