/* Stand-in for the resource locator SDK's default datatype factory (not served by any registry):
   makes the JSON-bound config classes kept in this tree under datatype.impl. */
package com.alibaba.android.resourcelocator.impl;

import com.alibaba.android.resourcelocator.IDatatypeFactory;
import com.alibaba.android.resourcelocator.datatype.IAppConfig;
import com.alibaba.android.resourcelocator.datatype.IAttributeConfig;
import com.alibaba.android.resourcelocator.datatype.IAttributeType;
import com.alibaba.android.resourcelocator.datatype.IPageConfig;
import com.alibaba.android.resourcelocator.datatype.impl.AppConfig;
import com.alibaba.android.resourcelocator.datatype.impl.AttributeConfig;
import com.alibaba.android.resourcelocator.datatype.impl.AttributeType;
import com.alibaba.android.resourcelocator.datatype.impl.PageConfig;

public class DatatypeFactory implements IDatatypeFactory {

    @Override
    public IAppConfig createAppConfig() {
        return new AppConfig();
    }

    @Override
    public IPageConfig createPageConfig() {
        return new PageConfig();
    }

    @Override
    public IAttributeConfig createAttributeConfig() {
        return new AttributeConfig();
    }

    @Override
    public IAttributeType createAttributeType() {
        return new AttributeType();
    }
}
