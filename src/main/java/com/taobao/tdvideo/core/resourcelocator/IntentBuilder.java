/*
 * Turns resource-locator attributes, given as strings, into content on an Android Intent.
 * putParameter converts the raw string through the attribute type and stores the result as an
 * extra of the matching type on the caller's intent. setFlagParameters maps flag names onto Intent
 * flags on that same intent. Both methods modify the intent they receive and return it, rather
 * than building a new one. The fragment and external-data hooks return null instead of an intent.
 */
package com.taobao.tdvideo.core.resourcelocator;

import android.content.Intent;

import com.alibaba.android.resourcelocator.IIntentBuilder;
import com.alibaba.android.resourcelocator.datatype.IAttributeType;

import java.util.List;

@SuppressWarnings("rawtypes")
public class IntentBuilder implements IIntentBuilder {

    /**
     * Flag name that setFlagParameters matches exactly and case-sensitively with equals; it
     * becomes FLAG_ACTIVITY_CLEAR_TOP.
     */
    public static final String VALUE_FLAG_CLEAR_TOP = "clear_top";

    /**
     * @功能描述 put intent's parameter
     */
    @Override
    public Intent putParameter(Intent existIntent, String key, IAttributeType attributeType, String value) {
        Intent intent = null;

        // With a null existIntent nothing is converted and null is returned; otherwise the given
        // intent object is changed and handed back.
        if (existIntent != null) {
            intent = existIntent;

            // attributeType parses the raw string; a null result means no extra is written for
            // this key.
            Object valueOfType = attributeType.getValue(value);
            if (valueOfType != null) {
                // Each cast selects the matching putExtra overload so the extra keeps its
                // primitive type, e.g. an Integer 5 is stored as an int readable with getIntExtra;
                // a value of any other type is dropped without an extra.
                if (valueOfType instanceof Integer) {
                    intent.putExtra(key, (Integer) valueOfType);
                } else if (valueOfType instanceof Long) {
                    intent.putExtra(key, (Long) valueOfType);
                } else if (valueOfType instanceof String) {
                    intent.putExtra(key, (String) valueOfType);
                } else if (valueOfType instanceof Boolean) {
                    intent.putExtra(key, (Boolean) valueOfType);
                } else if (valueOfType instanceof Double) {
                    intent.putExtra(key, (Double) valueOfType);
                } else if (valueOfType instanceof Float) {
                    intent.putExtra(key, (Float) valueOfType);
                }
            }
        }
        return intent;
    }

    /**
     * @功能描述 设置Intent相关的片段（不支持，始终返回null）
     */
    @Override
    public Intent setFragmentParameters(Intent existIntent, String[] fragList) {
        Intent intent = null;

        return intent;
    }

    /**
     * @功能描述 Put external data to intent
     */
    @Override
    public Intent setExternalData(Intent existIntent, Object exData) {
        return null;
    }

    /**
     * @功能描述 set flag to intent
     */
    @Override
    public Intent setFlagParameters(Intent existIntent, List<String> flagTypes) {
        Intent intent = existIntent;
        // A null or empty list leaves the intent unchanged, unknown names are ignored, and a
        // repeated clear_top only adds the same flag bit again.
        if (flagTypes != null && flagTypes.size() > 0) {
            for (String key : flagTypes) {
                if (key.equals(VALUE_FLAG_CLEAR_TOP)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }
        }
        return intent;
    }
}
