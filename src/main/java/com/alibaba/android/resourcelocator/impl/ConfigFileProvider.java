/*
 * Reads the asset named by APP_CONFIG_FILE into a byte array for the resource locator. When
 * opening or reading fails, it logs through the given logger and returns null.
 */
package com.alibaba.android.resourcelocator.impl;

import android.content.Context;

import com.alibaba.android.common.ILogger;
import com.alibaba.android.resourcelocator.IConfigFileProvider;

import java.io.InputStream;

public class ConfigFileProvider implements IConfigFileProvider {

    /**
     * Assets config file name
     */
    private static final String APP_CONFIG_FILE = "appconfig.dat";

    @Override
    public byte[] getConfigFile(Context context, ILogger logger) {
        byte[] data = null;
        InputStream in = null;
        try {
            in = context.getAssets().open(APP_CONFIG_FILE);
            // The buffer is sized by available() and then filled by one read call.
            data = new byte[in.available()];
            in.read(data);
        } catch (Exception e) {
            logger.loge("ResourceLocator", "Error occured when reading config file: " + e.toString());
            // Callers such as ResourceLocator.init treat null as "no config" and skip parsing.
            data = null;
        } finally {
            // in stays null if open threw, so close runs only on a stream that was opened, and a
            // failed close is swallowed so it cannot replace the result.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }

        return data;
    }

}
