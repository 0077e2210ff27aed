/*
 * Maps a type name from config to a numeric code and converts raw string values to the matching
 * boxed Java type. bindData always succeeds. Null, empty and unknown names fall back to string,
 * and for string getValue returns the input unchanged.
 */
package com.alibaba.android.resourcelocator.datatype.impl;

import com.alibaba.android.resourcelocator.datatype.IAttributeType;

public class AttributeType implements IAttributeType<String> {
    private int type;

    // 0: string, 1: long, 2: int, 3: boolean, 4: float, 5: double
    private int getAttrType(String typeStr) {
        int ret = 0;
        // Matching ignores case, so "INT" gives 2. A name not listed here, such as "short", also
        // gives 0.
        if (typeStr == null || typeStr.equalsIgnoreCase("string")) {
            ret = 0;
        } else if (typeStr.equalsIgnoreCase("long")) {
            ret = 1;
        } else if (typeStr.equalsIgnoreCase("int")) {
            ret = 2;
        } else if (typeStr.equalsIgnoreCase("boolean")) {
            ret = 3;
        } else if (typeStr.equalsIgnoreCase("float")) {
            ret = 4;
        } else if (typeStr.equalsIgnoreCase("double")) {
            ret = 5;
        }
        return ret;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public boolean bindData(String data) {
        type = getAttrType(data);
        return true;
    }

    @Override
    public Object getValue(String value) {
        // The raw string is the fallback. If parsing throws, for example "abc" with type int, the
        // stack trace is printed and the original string is returned. Callers may therefore get a
        // String even for a numeric type.
        Object ret = value;
        try {
            switch (type) {
                case 1:
                    ret = Long.valueOf(value);
                    break;
                case 2:
                    ret = Integer.valueOf(value);
                    break;
                case 3:
                    // Boolean.valueOf does not throw: "true" in any case gives true, and any other
                    // text gives false.
                    ret = Boolean.valueOf(value);
                    break;
                case 4:
                    ret = Float.valueOf(value);
                    break;
                case 5:
                    ret = Double.valueOf(value);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }
}
