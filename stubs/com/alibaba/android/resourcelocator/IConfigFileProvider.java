/* Stand-in for the resource locator SDK's config source interface (not served by any registry). */
package com.alibaba.android.resourcelocator;

import android.content.Context;

import com.alibaba.android.common.ILogger;

public interface IConfigFileProvider {
    /** The raw config bytes, or null when they cannot be read. */
    byte[] getConfigFile(Context context, ILogger logger);
}
