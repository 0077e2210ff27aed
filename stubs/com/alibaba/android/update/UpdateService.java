/* Stand-in for the update SDK's download service (not served by any registry). Started with an
 * UpdateActionType name as action and the extras "extra_update_download_url",
 * "extra_update_download_file_name", "extra_update_apk_md5", "extra_md5_is_switch_on", it downloads
 * the url (HttpURLConnection) into <cache dir>/update/<file name>, checks the MD5 when asked, and
 * reports done with the broadcast ACTION_DOWNLOAD_FINISHED (restricted to this package; extras
 * EXTRA_SUCCESS and EXTRA_FILE_PATH). For ACTION_DOWNLOAD_INSTALL a good download then opens the
 * package installer. */
package com.alibaba.android.update;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

public class UpdateService extends Service {
    private static final String TAG = "UpdateService";
    public static final String EXTRA_DOWNLOAD_URL = "extra_update_download_url";
    public static final String EXTRA_FILE_NAME = "extra_update_download_file_name";
    public static final String EXTRA_TITLE = "extra_update_download_title_name";
    public static final String EXTRA_APK_MD5 = "extra_update_apk_md5";
    public static final String EXTRA_MD5_SWITCH_ON = "extra_md5_is_switch_on";
    public static final String ACTION_DOWNLOAD_FINISHED = "com.alibaba.android.update.DOWNLOAD_FINISHED";
    public static final String EXTRA_SUCCESS = "extra_update_success";
    public static final String EXTRA_FILE_PATH = "extra_update_file_path";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, final int startId) {
        if (intent == null || TextUtils.isEmpty(intent.getStringExtra(EXTRA_DOWNLOAD_URL))) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        final Context app = getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = null;
                try {
                    file = download(app, intent);
                } catch (IOException e) {
                    Log.w(TAG, "download failed: " + e);
                }
                final File result = file;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        finished(app, intent.getAction(), result);
                        stopSelf(startId);
                    }
                });
            }
        }, "update-download").start();
        return START_NOT_STICKY;
    }

    private static void finished(Context context, String action, File file) {
        Intent done = new Intent(ACTION_DOWNLOAD_FINISHED);
        done.setPackage(context.getPackageName());
        done.putExtra(EXTRA_SUCCESS, file != null);
        done.putExtra(EXTRA_FILE_PATH, file == null ? null : file.getAbsolutePath());
        context.sendBroadcast(done);
        Log.d(TAG, "download " + (file != null ? "done: " + file : "failed"));
        if (file != null && UpdateActionType.ACTION_DOWNLOAD_INSTALL.name().equals(action)) {
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(install);
            } catch (RuntimeException e) {
                Log.w(TAG, "cannot open the installer: " + e);
            }
        }
    }

    /** Downloads what the intent names, on the calling thread. Throws on any failure (a wrong MD5
     * included; the file is then deleted). */
    public static File download(Context context, Intent intent) throws IOException {
        String url = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
        String fileName = intent.getStringExtra(EXTRA_FILE_NAME);
        if (TextUtils.isEmpty(fileName)) {
            fileName = UpdateManager.getFileNameByString(url);
        }
        File dir = new File(context.getCacheDir(), "update");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, new File(fileName).getName());
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            throw new IOException(e);
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(30000);
        try {
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    md5.update(buf, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            conn.disconnect();
        }
        String expected = intent.getStringExtra(EXTRA_APK_MD5);
        if (intent.getBooleanExtra(EXTRA_MD5_SWITCH_ON, false) && !TextUtils.isEmpty(expected)) {
            StringBuilder hex = new StringBuilder();
            for (byte b : md5.digest()) {
                hex.append(String.format("%02x", b & 0xff));
            }
            if (!hex.toString().equalsIgnoreCase(expected.trim())) {
                file.delete();
                throw new IOException("MD5 mismatch: expected " + expected + ", got " + hex);
            }
        }
        return file;
    }
}
