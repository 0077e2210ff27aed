/* Stand-in for the resource locator SDK's service interface (not served by any registry), as
   impl.ResourceLocator implements it and the app calls it. */
package com.alibaba.android.resourcelocator;

import com.alibaba.android.resourcelocator.datatype.LocateResult;

public interface IResourceLocator {
    /** Resolves a resource URI (e.g. tdvideo://page.td/page/NAME?...) to an intent. */
    LocateResult locateResource(String resourceUri, boolean needIntent, Object sourceInfo);

    String getResourceAlias(String resourceType, String resourceId);
}
