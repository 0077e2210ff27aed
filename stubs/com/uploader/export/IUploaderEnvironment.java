/* Stand-in for the file uploader SDK (not served by any registry): which environment (0 online,
 * 1 pre-release, 2 daily) uploads go to, and the app key registered for it. */
package com.uploader.export;

public interface IUploaderEnvironment {
    int getEnvironment();

    String getAppKey();
}
