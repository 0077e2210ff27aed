/* Stand-in for the resource locator SDK's per-type processor interface (not served by any
   registry): ResourceLocator hands it a digested URI and the app config. */
package com.alibaba.android.resourcelocator;

import com.alibaba.android.common.ILogger;
import com.alibaba.android.resourcelocator.datatype.IAppConfig;
import com.alibaba.android.resourcelocator.datatype.LocateResult;

public interface IResourceProcessor {
    LocateResult processResource(IUriProcessor uriProcessor, IAppConfig appConfig, IIntentBuilder intentBuilder,
                                 boolean needIntent, ILogger logger, Object sourceInfo);
}
