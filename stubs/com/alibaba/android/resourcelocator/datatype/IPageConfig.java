/* Stand-in for the resource locator SDK's page entry interface (not served by any registry), as
   datatype.impl.PageConfig implements it. */
package com.alibaba.android.resourcelocator.datatype;

import java.util.ArrayList;

public interface IPageConfig<T> extends IBaseConfigType<T> {
    String getName();

    String getAlias();

    boolean hasAlias();

    String getClassName();

    ArrayList<IAttributeConfig> getAttributeList();

    ArrayList<String> getFlagList();
}
