/* Stand-in for the file uploader SDK (not served by any registry; there is no file server). An
 * upload copies the task's file, on a worker thread, to
 *   <folder>/<metaInfo "filedir">/<random name><file type>
 * where <folder> is the system property "uploader.dir", else <app files>/uploader (the context comes
 * from UploaderGlobal.setContext). The file's URL is "uploader.url" + "/" + filedir + "/" + name when
 * that property is set (a server that serves the folder), else the copy's file:// URI. The listener
 * hears onStart, onProgress(100) and onSuccess, or onFailure (code "FILE_NOT_FOUND", "NO_CONTEXT"
 * or "IO_ERROR"), on the handler given (the main looper when none); an upload cancelled before it
 * finished reports onCancel instead. */
package com.uploader.export;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class UploaderCreator {
    private static final String TAG = "Uploader";
    private static final IUploaderManager MANAGER = new LocalUploader();

    private UploaderCreator() {
    }

    public static IUploaderManager get() {
        return MANAGER;
    }

    private static final class LocalUploader implements IUploaderManager {
        private final Set<IUploaderTask> cancelled =
                Collections.synchronizedSet(Collections.newSetFromMap(new IdentityHashMap<IUploaderTask, Boolean>()));

        @Override
        public boolean isInitialized() {
            return UploaderGlobal.retrieveContext() != null && UploaderGlobal.getDependency() != null;
        }

        @Override
        public boolean initialize(Context context, IUploaderDependency dependency) {
            UploaderGlobal.setContext(context);
            UploaderGlobal.putDependency(dependency);
            return isInitialized();
        }

        @Override
        public boolean cancelAsync(IUploaderTask task) {
            if (task == null) {
                return false;
            }
            cancelled.add(task);
            return true;
        }

        private boolean takeCancelled(IUploaderTask task) {
            return cancelled.remove(task);
        }

        @Override
        public boolean uploadAsync(final IUploaderTask task, final ITaskListener listener, Handler handler) {
            if (task == null || listener == null) {
                return false;
            }
            final Handler target = handler != null ? handler : new Handler(Looper.getMainLooper());
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    post(target, new Runnable() {
                        @Override
                        public void run() {
                            listener.onStart(task);
                        }
                    });
                    try {
                        final String url = copy(task);
                        post(target, new Runnable() {
                            @Override
                            public void run() {
                                if (takeCancelled(task)) {
                                    listener.onCancel(task);
                                    return;
                                }
                                listener.onProgress(task, 100);
                                listener.onSuccess(task, new ITaskResult() {
                                    @Override
                                    public String getFileUrl() {
                                        return url;
                                    }
                                });
                            }
                        });
                    } catch (final UploadFailure e) {
                        Log.w(TAG, "upload of " + task.getFilePath() + " failed: " + e.error);
                        post(target, new Runnable() {
                            @Override
                            public void run() {
                                if (takeCancelled(task)) {
                                    listener.onCancel(task);
                                    return;
                                }
                                listener.onFailure(task, e.error);
                            }
                        });
                    }
                }
            }, "uploader");
            worker.setDaemon(true);
            worker.start();
            return true;
        }

        private static void post(Handler handler, Runnable r) {
            handler.post(r);
        }

        private static String copy(IUploaderTask task) throws UploadFailure {
            String path = task.getFilePath();
            File source = TextUtils.isEmpty(path) ? null : new File(path);
            if (source == null || !source.isFile()) {
                throw new UploadFailure("FILE_NOT_FOUND", "1", "no file " + path);
            }
            String root = System.getProperty("uploader.dir");
            File folder;
            if (!TextUtils.isEmpty(root)) {
                folder = new File(root);
            } else {
                Context context = UploaderGlobal.retrieveContext();
                if (context == null) {
                    throw new UploadFailure("NO_CONTEXT", "1", "UploaderGlobal.setContext was not called");
                }
                folder = new File(context.getFilesDir(), "uploader");
            }
            Map<String, String> meta = task.getMetaInfo();
            String dir = meta == null ? null : meta.get("filedir");
            dir = TextUtils.isEmpty(dir) ? "" : dir.replaceAll("^/+|/+$", "");
            File targetDir = dir.length() == 0 ? folder : new File(folder, dir);
            if (!targetDir.isDirectory() && !targetDir.mkdirs()) {
                throw new UploadFailure("IO_ERROR", "1", "cannot make " + targetDir);
            }
            String type = task.getFileType();
            if (TextUtils.isEmpty(type)) {
                int dot = source.getName().lastIndexOf('.');
                type = dot >= 0 ? source.getName().substring(dot) : "";
            } else if (!type.startsWith(".")) {
                type = "." + type;
            }
            String name = UUID.randomUUID().toString().replace("-", "") + type;
            File copy = new File(targetDir, name);
            InputStream in = null;
            OutputStream out = null;
            try {
                in = new FileInputStream(source);
                out = new FileOutputStream(copy);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } catch (IOException e) {
                copy.delete();
                throw new UploadFailure("IO_ERROR", "2", e.toString());
            } finally {
                close(in);
                close(out);
            }
            IUploaderDependency dependency = UploaderGlobal.getDependency();
            IUploaderEnvironment env = dependency == null ? null : dependency.getEnvironment();
            Log.d(TAG, task.getBizType() + " upload, env " + (env == null ? "-" : env.getEnvironment() + " appKey " + env.getAppKey())
                    + ": " + path + " -> " + copy);
            String base = System.getProperty("uploader.url");
            if (!TextUtils.isEmpty(base)) {
                return base.replaceAll("/+$", "") + "/" + (dir.length() == 0 ? "" : dir + "/") + name;
            }
            return Uri.fromFile(copy).toString();
        }

        private static void close(java.io.Closeable c) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static final class UploadFailure extends Exception {
        final TaskError error;

        UploadFailure(String code, String subcode, String info) {
            super(info);
            error = new TaskError(code, subcode, info);
        }
    }
}
