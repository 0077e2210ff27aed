/*
 * Resource-locator intent builder that copies typed parameters into Intent extras and turns the
 * flag name "clear_top" into FLAG_ACTIVITY_CLEAR_TOP; fragment names and external data are not
 * applied, and those two methods return null.
 */
package com.taobao.tdvideo.core.external.resourcelocator;

import android.content.Intent;

import com.alibaba.android.resourcelocator.IIntentBuilder;
import com.alibaba.android.resourcelocator.datatype.IAttributeType;

import java.util.List;

public class IntentBuilder implements IIntentBuilder {

    private static final String FLAG_CLEAR_TOP = "clear_top";

    @Override
    public Intent putParameter(Intent intent, String name, IAttributeType type, String value) {
        if (intent != null) {
            // type converts the raw string; a null result adds no extra, but the intent is still
            // returned.
            final Object obj = type.getValue(value);
            if (obj != null) {
                // Each boxed result is unboxed so the matching primitive putExtra overload is
                // used; e.g. an Integer 5 is stored as an int and must be read with getIntExtra,
                // not getLongExtra. Types outside these six are dropped silently.
                if (obj instanceof Integer) {
                    final int i = ((Integer) obj).intValue();
                    intent.putExtra(name, i);
                } else if (obj instanceof Long) {
                    final long l = ((Long) obj).longValue();
                    intent.putExtra(name, l);
                } else if (obj instanceof String) {
                    final String s = (String) obj;
                    intent.putExtra(name, s);
                } else if (obj instanceof Boolean) {
                    final boolean b = (Boolean) obj;
                    intent.putExtra(name, b);
                } else if (obj instanceof Double) {
                    final double d = (Double) obj;
                    intent.putExtra(name, d);
                } else if (obj instanceof Float) {
                    final float f = (Float)obj;
                    intent.putExtra(name, f);
                }
            }
            return intent;
        } else {
            return null;
        }
    }

    @Override
    public Intent setFragmentParameters(Intent intent, String[] fragmentNames) {
        return null;
    }

    @Override
    public Intent setFlagParameters(Intent intent, List<String> flags) {
        if (flags != null && flags.size() > 0) {
            // Unknown flag names are ignored, and repeated "clear_top" entries are harmless since
            // addFlags ORs bits; a null or empty list returns the intent unchanged.
            for (String flag : flags) {
                if (flag.equals(FLAG_CLEAR_TOP)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
            }
        }
        return intent;
    }

    @Override
    public Intent setExternalData(Intent intent, Object data) {
        return null;
    }
}
