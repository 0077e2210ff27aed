/* Stand-in for the resource locator SDK's config object factory (not served by any registry). */
package com.alibaba.android.resourcelocator;

import com.alibaba.android.resourcelocator.datatype.IAppConfig;
import com.alibaba.android.resourcelocator.datatype.IAttributeConfig;
import com.alibaba.android.resourcelocator.datatype.IAttributeType;
import com.alibaba.android.resourcelocator.datatype.IPageConfig;

public interface IDatatypeFactory {
    IAppConfig createAppConfig();

    IPageConfig createPageConfig();

    IAttributeConfig createAttributeConfig();

    IAttributeType createAttributeType();
}
