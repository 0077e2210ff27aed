/* Stand-in for the AliWeex SDK (com.alibaba.aliweex, not served by any registry): the bundle
 * package cache. There is no offline package store (ZCache) here, so nothing is preloaded. */
package com.alibaba.aliweex.cache;

import com.taobao.weex.utils.WXLogUtils;

public class PackageCache {
    private static final PackageCache INSTANCE = new PackageCache();

    public static PackageCache getInstance() {
        return INSTANCE;
    }

    public void tryToPutZCachePackageIntoMemroyCache(boolean force) {
        WXLogUtils.d("PackageCache", "no offline package store; nothing to preload");
    }
}
