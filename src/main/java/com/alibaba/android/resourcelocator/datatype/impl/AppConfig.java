/*
 * Holds the app-level page table parsed from JSON. bindData reads app-config.page and builds one
 * page config per entry through the datatype factory service and JSONDatatypeHelper. It indexes
 * the pages three ways: name to config, class name to page name, and class name to alias. Lookups
 * with a null key return null.
 */
package com.alibaba.android.resourcelocator.datatype.impl;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.resourcelocator.IDatatypeFactory;
import com.alibaba.android.resourcelocator.datatype.IAppConfig;
import com.alibaba.android.resourcelocator.datatype.IPageConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppConfig implements IAppConfig<JSONObject> {

    private Map<String, IPageConfig> pageMap;
    private Map<String, String> pageReverseMap;
    private Map<String, String> pageAliasMap;

    public Map<String, IPageConfig> getPageMap() {
        return pageMap;
    }

    public void setPageMap(Map<String, IPageConfig> pageMap) {
        this.pageMap = pageMap;
    }

    @Override
    public IPageConfig getPage(String name) {
        return name != null ? pageMap.get(name) : null;
    }

    @Override
    public String getPageName(String className) {
        return className != null ? pageReverseMap.get(className) : null;
    }

    @Override
    public String getPageAlias(String className) {
        return className != null ? pageAliasMap.get(className) : null;
    }

    @Override
    public boolean bindData(JSONObject data) {
        // Every bind replaces the maps, so a rebind drops earlier pages. A null or empty document
        // leaves empty maps and still reports success.
        pageMap = new HashMap<>();
        pageReverseMap = new HashMap<>();
        pageAliasMap = new HashMap<>();

        if (data == null) {
            return true;
        }

        JSONObject appConfig = data.optJSONObject("app-config");
        if (appConfig != null) {
            JSONArray array = appConfig.optJSONArray("page");
            // Only the runtime class of this factory-made instance is used; JSONDatatypeHelper
            // creates one new object of that class per array element.
            IPageConfig tmpType = ((IDatatypeFactory) ServiceProxyFactory.getProxy("proxy_resource_locator").getService("temp_service_rl_datatype_factory")).createPageConfig();

            List<IPageConfig> pageList = new JSONDatatypeHelper<IPageConfig>().createArray(tmpType.getClass(), array);
            if (pageList == null || pageList.size() <= 0) {
                return true;
            }
            for (IPageConfig pageItem: pageList) {
                // On duplicates the last entry wins. For example, two pages with class X map X to
                // the later page's name.
                pageMap.put(pageItem.getName(), pageItem);
                pageReverseMap.put(pageItem.getClassName(), pageItem.getName());

                // Pages without an alias add nothing here, so getPageAlias returns null for them.
                if (pageItem.hasAlias()) {
                    pageAliasMap.put(pageItem.getClassName(), pageItem.getAlias());
                }
            }
        }

        return true;
    }
}
