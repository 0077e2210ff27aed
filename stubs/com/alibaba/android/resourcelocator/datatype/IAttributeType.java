/* Stand-in for the resource locator SDK's attribute value type (not served by any registry), as
   datatype.impl.AttributeType implements it and the app's IntentBuilder calls it. */
package com.alibaba.android.resourcelocator.datatype;

public interface IAttributeType<T> extends IBaseConfigType<T> {
    int getType();

    /** The string value converted to this type (or the string itself when it does not parse). */
    Object getValue(String value);
}
