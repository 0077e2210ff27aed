/* Stand-in for Umeng update's UmengUpdateAgent (not served by any registry). The check asks the
 * gateway (mtopsdk.mtop.intf.MtopGateway, "mtop.update.check", group "taoweike4android", the
 * installed versionName) and answers the listener on the main thread; a download fetches the
 * package's address into the cache folder as umeng_update_<version>.apk. */
package com.umeng.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.intf.MtopGateway;

public class UmengUpdateAgent {
    private static final String TAG = "UmengUpdateAgent";
    private static final String GROUP = "taoweike4android";

    private static volatile UmengUpdateListener updateListener;
    private static volatile UmengDownloadListener downloadListener;
    private static volatile boolean onlyWifi = true;

    private UmengUpdateAgent() {
    }

    /**
     * Stored only: nothing in this stub reads it, so a check runs on any network and never reports
     * NoneWifi, whereas Umeng's SDK uses this setting to hold update checks to Wi-Fi.
     */
    public static void setUpdateOnlyWifi(boolean wifiOnly) {
        onlyWifi = wifiOnly;
    }

    /** Umeng's own prompt is never shown here: results go to the listener only. */
    public static void setUpdateAutoPopup(boolean autoPopup) {
    }

    public static void setUpdateListener(UmengUpdateListener listener) {
        updateListener = listener;
    }

    public static void setDownloadListener(UmengDownloadListener listener) {
        downloadListener = listener;
    }

    public static void forceUpdate(final Context context) {
        final Context app = context.getApplicationContext();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status;
                UpdateResponse response = null;
                try {
                    Map<String, String> data = new HashMap<String, String>();
                    data.put("group", GROUP);
                    data.put("version", app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName);
                    JSONObject answer = MtopGateway.call("mtop.update.check", "1.0", data, false);
                    if (MtopGateway.isSuccess(answer)) {
                        JSONObject d = answer.getJSONObject("data");
                        response = new UpdateResponse();
                        response.hasUpdate = d.getBooleanValue("hasUpdate");
                        response.version = d.getString("version");
                        response.path = d.getString("url");
                        response.updateLog = d.getString("info");
                        response.size = d.getLongValue("size");
                        status = response.hasUpdate ? UpdateStatus.Yes : UpdateStatus.No;
                    } else {
                        status = UpdateStatus.Timeout;
                    }
                } catch (Exception e) {
                    Log.w(TAG, "update check failed", e);
                    status = UpdateStatus.Timeout;
                }
                final int s = status;
                final UpdateResponse r = response;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        UmengUpdateListener l = updateListener;
                        if (l != null) {
                            l.onUpdateReturned(s, r);
                        }
                    }
                });
            }
        }, "umeng-update").start();
    }

    private static File fileOf(Context context, UpdateResponse info) {
        return new File(context.getCacheDir(), "umeng_update_" + (info == null ? "" : info.version) + ".apk");
    }

    /** The already downloaded package of this update, or null. */
    public static File downloadedFile(Context context, UpdateResponse info) {
        File f = fileOf(context, info);
        return f.isFile() && f.length() > 0 ? f : null;
    }

    public static void startDownload(Context context, final UpdateResponse info) {
        final File target = fileOf(context, info);
        final Handler main = new Handler(Looper.getMainLooper());
        final UmengDownloadListener listener = downloadListener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                post(main, listener, -1, null);
                boolean ok = false;
                File part = new File(target.getPath() + ".part");
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(info.path).openConnection();
                    long total = conn.getContentLength();
                    InputStream in = conn.getInputStream();
                    FileOutputStream out = new FileOutputStream(part);
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        if (total > 0) {
                            post(main, listener, (int) (done * 100 / total), null);
                        }
                    }
                    out.close();
                    in.close();
                    conn.disconnect();
                    ok = part.renameTo(target);
                } catch (Exception e) {
                    Log.w(TAG, "download failed", e);
                    part.delete();
                }
                post(main, listener, ok ? -2 : -3, target.getPath());
            }
        }, "umeng-download").start();
    }

    private static void post(Handler main, final UmengDownloadListener listener, final int progress, final String file) {
        if (listener == null) {
            return;
        }
        main.post(new Runnable() {
            @Override
            public void run() {
                if (progress == -1) {
                    listener.OnDownloadStart();
                } else if (progress >= 0) {
                    listener.OnDownloadUpdate(progress);
                } else {
                    listener.OnDownloadEnd(progress == -2 ? UpdateStatus.DOWNLOAD_COMPLETE_SUCCESS
                            : UpdateStatus.DOWNLOAD_COMPLETE_FAIL, file);
                }
            }
        });
    }

    /** Opens the package installer on the downloaded file. */
    public static void startInstall(Context context, File file) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.w(TAG, "cannot open installer", e);
        }
    }
}
