/*
 * Static helpers for the course downloads. enqueueDownload builds a Downloader.Request for a video
 * link, giving it the logged-in user's id and a JSON string of id, picture and shop, then hands it
 * to the downloader. queryLocalPaths looks up the current user's rows whose description equals one
 * of the given titles, and maps each title to a file URI or to null. playVideo opens a URI in an
 * external video player. Login.getUserId links the two halves: it is passed to each request and
 * later becomes the uid filter of the query.
 */
package com.taobao.tdvideo.before.mycourse;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.gary.android.downloader.Downloader;
import com.gary.android.downloader.Downloads;
import com.taobao.login4android.Login;
import com.taobao.tdvideo.core.external.utils.NetWorkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadHelper {

    /**
     * 加入下载队列.
     */
    public static long enqueueDownload(Context context, String id, String title, String link, String picUrl, String shopName, String localUri) {
        Uri srcUri = Uri.parse(link);
        Downloader.Request request = new Downloader.Request(srcUri);
        request.a(true);
        request.a((CharSequence) title);
        request.b(localUri);

        request.a(Login.getUserId());
        // If building the JSON fails, the error is only printed and the request is still enqueued
        // without that string.
        JSONObject jo = new JSONObject();
        try {
            jo.put("id", id);
            jo.put("pic", picUrl);
            jo.put("shop", shopName);
            request.c(jo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The preference defaults to true when it has never been set; its value selects argument 2
        // or 3 for b(int).
        boolean downByWifi = PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("setting_down_in_wifi", true);
        if (downByWifi) {
            request.b(2);
        } else {
            request.b(3);
        }
        request.a(0);
        request.d("示例课堂-" + title + ".mp4");
        request.b(true);

        // The toast appears only when the preference is on, a network is available and that
        // network is not Wi-Fi; the request is enqueued either way.
        if (downByWifi && NetWorkUtils.isNetworkAvailable(context) && !NetWorkUtils.isWifi(context)) {
            Toast mToast = Toast.makeText(context, "当前为非WIFI环境，已加入待下载队列", Toast.LENGTH_LONG);
            mToast.setGravity(Gravity.CENTER, 0, 0);
            mToast.show();
        }
        // Returns the long that the downloader's b call produces for this request.
        return Downloader.a(context).b(request);
    }

    /**
     * Builds a selection whose placeholders follow the order of queryLocalPaths' args: one uid
     * placeholder, then one description placeholder per title, joined by OR. For two titles the
     * result is "uid = ? AND (description = ? OR description = ? )".
     */
    private static String buildSelection(String[] titles) {
        StringBuilder like = new StringBuilder();
        like.append("uid").append(" = ? AND ");
        like.append("(");
        for (int i = 0; i < titles.length; i++) {
            if (i > 0) {
                like.append("OR ");
            }
            like.append("description").append(" = ? ");
        }
        like.append(")");
        return like.toString();
    }

    /**
     * 传入titles 返回 title <-> 本地文件uri 映射.
     */
    public static Map<String, String> queryLocalPaths(Context context, String[] titles) {
        Map<String, String> ret = new HashMap<>();
        // 搜索当前用户下载的内容
        String[] args = new String[titles.length + 1];
        // Slot 0 fills the uid placeholder, so each title shifts by one and args holds
        // titles.length + 1 values.
        args[0] = Login.getUserId();
        for (int i = 0; i < titles.length; i++) {
            args[i + 1] = titles[i];
        }

        Cursor c = null;
        try {
            // Queries the downloader's content URI for id, status, file name and description,
            // restricted to this user and the given titles.
            c = context.getContentResolver().query(Downloader.b(context).b(),
                    new String[]{"_id",
                            "status", "filename", "description"},
                    buildSelection(titles), args, null);
            if (c != null) {
                int idIndex = c.getColumnIndexOrThrow("_id");
                int statusIndex = c.getColumnIndexOrThrow("status");
                int localUriIndex = c.getColumnIndexOrThrow("filename");
                int titleIndex = c.getColumnIndexOrThrow("description");
                while (c.moveToNext()) {
                    long downloadId = c.getLong(idIndex);
                    int status = c.getInt(statusIndex);
                    String localUri = c.getString(localUriIndex);
                    String title = c.getString(titleIndex);
                    if (Downloads.a(status)) {
                        File f = new File(localUri);
                        if (f.exists()) {
                            // If several rows share a title, the row read last decides the value.
                            ret.put(title, Uri.fromFile(f).toString());
                        } else {
                            // 文件已不存在
                            ret.put(title, null);
                            Downloader.a(context).a(new long[]{downloadId});
                        }
                    } else {
                        // 下载未完成
                        ret.put(title, null);
                    }
                }
            }

            // Titles with no matching row are added with null, so every non-empty title gets a
            // key; empty titles are skipped.
            if (ret.size() != titles.length) {
                // 没有完成的本地下载，则填入null
                for (String title : titles) {
                    if (!TextUtils.isEmpty(title)) {
                        if (!ret.containsKey(title)) {
                            ret.put(title, null);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed and the map built so far is returned; the finally block
            // still closes the cursor.
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return ret;
    }

    /**
     * Starts an ACTION_VIEW intent typed video/mp4. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
     * context start it. Any Throwable, such as having no app that handles the intent, is caught
     * and reported with a toast.
     */
    public static void playVideo(Context context, String uri) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(uri), "video/mp4");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            Toast mToast = Toast.makeText(context, "亲，没找到视频播放软件，请手动安装后再试试", Toast.LENGTH_LONG);
            mToast.show();
        }
    }
}
