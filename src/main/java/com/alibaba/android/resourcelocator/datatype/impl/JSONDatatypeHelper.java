/*
 * Turns a JSON array into a list of config objects of the given class. Each object is created with
 * its no-argument constructor and kept only if bindData returns true. A null class or array gives
 * null, and elements that throw are left out.
 */
package com.alibaba.android.resourcelocator.datatype.impl;

import com.alibaba.android.resourcelocator.datatype.IBaseConfigType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class JSONDatatypeHelper<T extends IBaseConfigType> {

    List<T> createArray(Class cls, JSONArray array) {
        if (cls == null || array == null) {
            return null;
        }

        List<T> ret = new ArrayList<>();
        for (int i = 0; i < array.length(); ++i) {
            try {
                T obj = (T) cls.newInstance();
                if (obj.bindData(array.optJSONObject(i))) {
                    ret.add(obj);
                }
            } catch (Exception e) {
            }
        }

        return ret;
    }
}
