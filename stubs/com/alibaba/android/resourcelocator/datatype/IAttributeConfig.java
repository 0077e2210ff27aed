/* Stand-in for the resource locator SDK's page attribute interface (not served by any registry),
   as datatype.impl.AttributeConfig implements it. */
package com.alibaba.android.resourcelocator.datatype;

public interface IAttributeConfig<T> extends IBaseConfigType<T> {
    /** The URI parameter name. */
    String getName();

    /** The intent extra key. */
    String getMapping_key();

    IAttributeType getType();

    boolean isRequired();

    String getDefaultValue();
}
