/*
 * Queues video downloads through the Downloader singleton, finds which of the logged-in user's
 * resources have finished downloading, and opens a downloaded file in an external player.
 * downloadFile stores the user id as the request's uid and the resource id as its description.
 * getDownloadFilePath queries the downloader's content provider on those same two columns, so the
 * two methods must stay in step. Finished records whose file is gone from disk are removed from
 * the downloader during lookup.
 */
package com.taobao.tdvideo.mycourse;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.widget.Toast;

import com.gary.android.downloader.Downloader;
import com.gary.android.downloader.Downloads;
import com.taobao.login4android.Login;
import com.taobao.orange.util.StringUtil;
import com.taobao.tdvideo.core.utils.NetWorkUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class DownloadHelper {

    /**
     * Returns the id that Downloader assigns to the queued request. The resource id goes into the
     * description field because getDownloadFilePath filters on that column, and the uid ties the
     * record to the current login.
     */
    public static long downloadFile(Context context, String uuid, String videoTitle, String videoUrl, String videoThumb, String userNick, String resourceId) {
        Downloader.Request request = new Downloader.Request(Uri.parse(videoUrl));
        request.setAllowedOverRoaming(true);
        request.setTitle(videoTitle);
        request.setDescription(resourceId);
        request.setUid(Login.getUserId());

        // If building the JSON fails, the error is printed and the request is still queued without
        // app data.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("id", uuid);
            jsonObject.put("pic", videoThumb);
            jsonObject.put("shop", userNick);
            request.setAppData(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The preference defaults to true, so downloads stay wifi-only unless the user has turned
        // the setting off.
        boolean isDownInWifi = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("setting_down_in_wifi", true);
        // 2: wifi only, 3: mobile and wifi
        if (isDownInWifi) {
            request.setAllowedNetworkTypes(2);
        } else {
            request.setAllowedNetworkTypes(3);
        }

        request.setNotificationVisibilityTypes(0);

        // Adding the current time in milliseconds gives repeated downloads of the same uuid
        // different file name hints.
        request.setFileNameHint("taoda-" + uuid + "-" + System.currentTimeMillis() + ".tbv");

        request.setVisibleInDownloadsUi(true);

        // The toast shows only when the request is wifi-only and a non-wifi network is active; the
        // request is queued either way.
        if (isDownInWifi && NetWorkUtils.isNetworkAvailable(context) && !NetWorkUtils.isWifi(context)) {
            Toast toast = Toast.makeText(context, "当前为非WIFI环境，已加入待下载队列", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }

        Downloader downloader = Downloader.getInstance(context);

        return downloader.downloadFile(request);
    }

    /**
     * Builds one "description = ?" placeholder per id, joined with OR, after the uid placeholder.
     * For two ids the result is "uid = ? AND (description = ? OR description = ? )".
     */
    private static String getWhereClauseForResourceIds(String[] resourceIds) {
        StringBuilder whereClause = new StringBuilder();

        whereClause.append("uid").append(" = ? AND ");
        whereClause.append("(");
        for (int i = 0; i < resourceIds.length; i++) {
            if (i > 0) {
                whereClause.append("OR ");
            }
            whereClause.append("description").append(" = ? ");
        }
        whereClause.append(")");

        return whereClause.toString();
    }

    public static Map<String, String> getDownloadFilePath(Context context, String[] resourceIds) {
        Cursor cursor = null;
        Map<String, String> filePathMap = new HashMap<>();

        // Argument order must match the placeholders: the user id first, then the resource ids in
        // array order.
        String[] whereClauseArgs = new String[resourceIds.length + 1];
        whereClauseArgs[0] = Login.getUserId();
        for (int i = 0; i < resourceIds.length; i++) {
            whereClauseArgs[i + 1] = resourceIds[i];
        }

        try {
            cursor = context.getContentResolver().query(
                    Downloader.getConfiguration(context).getProviderContentUri(),
                    new String[]{"_id", "status", "filename", "description"},
                    getWhereClauseForResourceIds(resourceIds),
                    whereClauseArgs,
                    null);

            if (null != cursor) {
                int id_col = cursor.getColumnIndexOrThrow("_id");
                int status_col = cursor.getColumnIndexOrThrow("status");
                int filePath_col = cursor.getColumnIndexOrThrow("filename");
                int resourceId_col = cursor.getColumnIndexOrThrow("description");

                while (cursor.moveToNext()) {
                    long cur_id = cursor.getLong(id_col);
                    int cur_status = cursor.getInt(status_col);
                    String cur_filePath = cursor.getString(filePath_col);
                    String cur_resourceId = cursor.getString(resourceId_col);
                    // A finished row whose file is missing maps to null, and its download record
                    // is removed so later lookups no longer find it.
                    if (Downloads.isStatusSuccess(cur_status)) {
                        File file = new File(cur_filePath);
                        if (!file.exists()) {
                            filePathMap.put(cur_resourceId, null);
                            Downloader.getInstance(context).remove(cur_id);
                        } else {
                            filePathMap.put(cur_resourceId, Uri.fromFile(file).toString());
                        }
                    } else {
                        // Rows that are pending, running or failed map to null.
                        filePathMap.put(cur_resourceId, null);
                    }
                }
            }
            // Requested ids that had no row are added with null, skipping empty ids. For example,
            // if ids {a, b} match only a row for a, the size is 1 instead of 2, so b is added as
            // null.
            if (filePathMap.size() != resourceIds.length) {
                for (String resourceId : resourceIds) {
                    if (!StringUtil.isEmpty(resourceId) && !filePathMap.containsKey(resourceId)) {
                        filePathMap.put(resourceId, null);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return filePathMap;
    }

    public static void playVideo(Context context, String filePath) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            String type = "video/mp4";
            intent.setDataAndType(Uri.parse(filePath), type);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            Toast.makeText(context, "亲，没找到视频播放软件，请手动安装后再试试", Toast.LENGTH_LONG).show();
        }
    }

    private DownloadHelper() {
    }
}
