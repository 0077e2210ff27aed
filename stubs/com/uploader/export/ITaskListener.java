/* Stand-in for the file uploader SDK (not served by any registry): an upload's progress, told on
 * the handler given to uploadAsync (the main looper when none). */
package com.uploader.export;

public interface ITaskListener {
    void onSuccess(IUploaderTask task, ITaskResult result);

    void onFailure(IUploaderTask task, TaskError error);

    void onProgress(IUploaderTask task, int progress);

    void onPause(IUploaderTask task);

    void onResume(IUploaderTask task);

    void onWait(IUploaderTask task);

    void onStart(IUploaderTask task);

    void onCancel(IUploaderTask task);
}
