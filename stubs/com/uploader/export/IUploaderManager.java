/* Stand-in for the file uploader SDK (not served by any registry): starts and cancels uploads. */
package com.uploader.export;

import android.content.Context;
import android.os.Handler;

public interface IUploaderManager {
    /** True once the uploader has a context and the app's dependency. */
    boolean isInitialized();

    /** Gives the uploader its context and dependency (as UploaderGlobal.setContext/putDependency). */
    boolean initialize(Context context, IUploaderDependency dependency);

    /** Starts the upload; false when the task or listener is missing. */
    boolean uploadAsync(IUploaderTask task, ITaskListener listener, Handler handler);

    /** Cancels a started upload that has not finished: its listener hears onCancel instead. */
    boolean cancelAsync(IUploaderTask task);
}
