/*
 * Adapter that gives empty bodies to six uploader callbacks: wait, start, resume, progress, pause
 * and cancel. Subclasses override only the ones they care about, plus whatever the interface still
 * leaves abstract.
 */
package com.taobao.tdvideo.core.oss;

import com.uploader.export.ITaskListener;
import com.uploader.export.IUploaderTask;

public abstract class UploadTaskListener implements ITaskListener {
    @Override
    public void onWait(IUploaderTask iUploaderTask) {

    }

    @Override
    public void onStart(IUploaderTask iUploaderTask) {

    }

    @Override
    public void onResume(IUploaderTask iUploaderTask) {

    }

    @Override
    public void onProgress(IUploaderTask iUploaderTask, int i) {

    }

    @Override
    public void onPause(IUploaderTask iUploaderTask) {

    }

    @Override
    public void onCancel(IUploaderTask iUploaderTask) {

    }
}
