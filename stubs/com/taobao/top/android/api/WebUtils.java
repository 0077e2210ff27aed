/* Stand-in for the TOP SDK's WebUtils (not served by any registry): the query building and the
 * form POST its client uses. */
package com.taobao.top.android.api;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public abstract class WebUtils {
    private WebUtils() {
    }

    /** name=value pairs joined by '&', both URL-encoded in the charset; empty names or values are left out. */
    public static String buildQuery(Map<String, String> params, String charset) throws IOException {
        if (params == null || params.isEmpty()) {
            return "";
        }
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            if (name == null || name.length() == 0 || value == null || value.length() == 0) {
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(name).append('=').append(URLEncoder.encode(value, charset));
        }
        return query.toString();
    }

    /**
     * POSTs the parameters as a UTF-8 form and answers the body (error bodies too). headers may be
     * null; gzip is not asked for.
     */
    public static String doPost(String url, Map<String, String> params, Map<String, String> headers,
            int connectTimeout, int readTimeout, boolean ignoreSsl) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(connectTimeout);
            conn.setReadTimeout(readTimeout);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            if (headers != null) {
                for (Map.Entry<String, String> h : headers.entrySet()) {
                    conn.setRequestProperty(h.getKey(), h.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            out.write(buildQuery(params, "UTF-8").getBytes("UTF-8"));
            out.close();
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) {
                return "";
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                body.write(buf, 0, n);
            }
            in.close();
            return new String(body.toByteArray(), "UTF-8");
        } finally {
            conn.disconnect();
        }
    }
}
