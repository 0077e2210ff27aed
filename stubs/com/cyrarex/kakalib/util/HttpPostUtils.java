/* Stand-in for the kaka scan SDK's plain HTTP helper: GET (or POST of the form params) of one
 * URL, answering the body text or null on failure. */
package com.cyrarex.kakalib.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public final class HttpPostUtils {
    private HttpPostUtils() {
    }

    public static String getUrlContent(String url, Map params, String encoding) {
        String enc = encoding == null ? "UTF-8" : encoding;
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            if (params != null && !params.isEmpty()) {
                StringBuilder form = new StringBuilder();
                for (Object o : params.entrySet()) {
                    Map.Entry e = (Map.Entry) o;
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(String.valueOf(e.getKey()), enc)).append('=')
                            .append(URLEncoder.encode(String.valueOf(e.getValue()), enc));
                }
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes(enc));
                out.close();
            }
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            in.close();
            return new String(bos.toByteArray(), enc);
        } catch (Exception e) {
            KakaLibLog.Loge("HttpPostUtils", url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
