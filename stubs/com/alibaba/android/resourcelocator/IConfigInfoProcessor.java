/* Stand-in for the resource locator SDK's config parser interface (not served by any registry). */
package com.alibaba.android.resourcelocator;

import com.alibaba.android.common.ILogger;
import com.alibaba.android.resourcelocator.datatype.IAppConfig;

public interface IConfigInfoProcessor {
    /** The parsed config, or null on any failure. */
    IAppConfig parse(byte[] data, ILogger logger);
}
