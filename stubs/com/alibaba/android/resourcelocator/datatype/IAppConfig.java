/* Stand-in for the resource locator SDK's app config interface (not served by any registry), as
   datatype.impl.AppConfig implements it. */
package com.alibaba.android.resourcelocator.datatype;

public interface IAppConfig<T> extends IBaseConfigType<T> {
    IPageConfig getPage(String name);

    String getPageName(String className);

    String getPageAlias(String className);
}
