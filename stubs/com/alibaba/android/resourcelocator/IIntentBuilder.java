/* Stand-in for the resource locator SDK's intent builder interface (not served by any registry),
   as the app's core.resourcelocator.IntentBuilder implements it. Each method returns the intent
   to go on with; null means "unchanged". */
package com.alibaba.android.resourcelocator;

import android.content.Intent;

import com.alibaba.android.resourcelocator.datatype.IAttributeType;

import java.util.List;

@SuppressWarnings("rawtypes")
public interface IIntentBuilder {
    Intent putParameter(Intent existIntent, String key, IAttributeType attributeType, String value);

    Intent setFragmentParameters(Intent existIntent, String[] fragList);

    Intent setExternalData(Intent existIntent, Object exData);

    Intent setFlagParameters(Intent existIntent, List<String> flagTypes);
}
