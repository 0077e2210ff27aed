/* Stand-in for the file uploader SDK's environment base (not served by any registry): the
 * environment (0 online, 1 pre-release, 2 daily; online by default), the app key registered for it
 * through UploaderGlobal.putElement, and the app version (none by default). Subclasses override
 * what they know better. */
package com.uploader.portal;

import android.content.Context;

import com.uploader.export.IUploaderEnvironment;
import com.uploader.export.UploaderGlobal;

public class UploaderEnvironmentImpl implements IUploaderEnvironment {

    public UploaderEnvironmentImpl(Context context) {
    }

    @Override
    public int getEnvironment() {
        return 0;
    }

    @Override
    public String getAppKey() {
        return UploaderGlobal.getAppKey(getEnvironment());
    }

    public String getAppVersion() {
        return null;
    }
}
