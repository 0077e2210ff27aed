/* Stand-in for the Sina Weibo SDK (not served by any registry): downloads a file over HTTP(S)
   into a folder and returns the saved file's path. */
package com.sina.weibo.sdk.net;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the URL into saveDir/fileName with a plain HttpURLConnection and returns that file's
 * path; any failure, including a status other than 200 or a folder that cannot be made, comes out
 * as a WeiboException.
 */
public class HttpManager {

    public static String downloadFile(Context context, String url, String saveDir, String fileName) {
        File dir = new File(saveDir);
        if (!dir.exists() && !dir.mkdirs()) {
            throw new WeiboException("cannot create " + saveDir);
        }
        File target = new File(dir, fileName);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new WeiboException("HTTP " + code + " for " + url);
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            return target.getPath();
        } catch (WeiboException e) {
            throw e;
        } catch (Exception e) {
            throw new WeiboException("download failed: " + url, e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
