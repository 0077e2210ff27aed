/* Stand-in for the file uploader SDK's switchable environment (not served by any registry): the
 * environment chosen with setEnvironment (0 online, 1 pre-release, 2 daily; online until set). */
package com.uploader.portal;

import android.content.Context;

public class UploaderEnvironmentImpl2 extends UploaderEnvironmentImpl {
    private volatile int environment;

    public UploaderEnvironmentImpl2(Context context) {
        super(context);
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    @Override
    public int getEnvironment() {
        return environment;
    }
}
