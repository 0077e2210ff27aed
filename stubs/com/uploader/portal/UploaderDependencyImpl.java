/* Stand-in for the file uploader SDK's default dependency (not served by any registry): gives the
 * uploader the app's environment. */
package com.uploader.portal;

import android.content.Context;

import com.uploader.export.IUploaderDependency;
import com.uploader.export.IUploaderEnvironment;

public class UploaderDependencyImpl implements IUploaderDependency {
    private final IUploaderEnvironment environment;

    public UploaderDependencyImpl(Context context, IUploaderEnvironment environment) {
        this.environment = environment;
    }

    @Override
    public IUploaderEnvironment getEnvironment() {
        return environment;
    }
}
