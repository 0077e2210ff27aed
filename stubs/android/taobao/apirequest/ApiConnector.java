/* Stand-in for the old Taobao SDK's HTTP connector (not served by any registry). A request that
 * names an mtop api (form field "api" in the URL query or in the POST body) goes to the mtop
 * gateway replacement through mtopsdk.mtop.intf.MtopGateway (URL from the system property
 * "mtop.gateway"), whatever host the URL names; the answer JSON becomes bytedata. Any other URL
 * (images, file downloads) is fetched as it is. */
package android.taobao.apirequest;

import android.taobao.util.TaoLog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.intf.MtopGateway;

/**
 * syncConnect merges the URL query and any POST form body into one map, with body values replacing
 * query values of the same name, and the cancel flag it checks before and after the call turns any
 * result into RESULT_CANCELLED.
 */
public class ApiConnector {

    /** Result code of a cancelled connection. */
    public static final int RESULT_CANCELLED = -5;
    /** Result code when the server could not be reached. */
    public static final int RESULT_NETWORK_ERROR = -4;

    static int sampleRate;
    static boolean keepAlive = true;
    static boolean replaceHostEnabled;
    private static volatile ConnRedirectHandler redirectHandler;
    private static volatile ApiConnectorStatusListener statusListener;

    private final String url;
    private final ApiProperty property;
    private volatile AsyncDataListener dataListener;
    private volatile boolean cancelled;

    public ApiConnector(String url, ApiProperty property) {
        this.url = url;
        this.property = property != null ? property : new ApiProperty();
    }

    static void setRedirectHandler(ConnRedirectHandler handler) {
        redirectHandler = handler;
    }

    static void setStatusListener(ApiConnectorStatusListener listener) {
        statusListener = listener;
    }

    public ApiProperty getProperty() {
        return property;
    }

    public void setDataListener(AsyncDataListener listener) {
        dataListener = listener;
    }

    AsyncDataListener getDataListener() {
        return dataListener;
    }

    public void cancel() {
        cancelled = true;
    }

    boolean isCancelled() {
        return cancelled;
    }

    public ApiResult syncConnect() {
        if (cancelled) {
            return new ApiResult(RESULT_CANCELLED, "cancelled", null);
        }
        if (TextUtils.isEmpty(url)) {
            return new ApiResult(-1000, "url is empty", null);
        }
        Map<String, String> form = new HashMap<String, String>();
        int q = url.indexOf('?');
        if (q >= 0) {
            parseForm(url.substring(q + 1), form);
        }
        if (property.isPost() && property.getPostData() != null) {
            try {
                parseForm(new String(property.getPostData(), "UTF-8"), form);
            } catch (Exception ignored) {
                // not form text
            }
        }
        String api = form.get("api");
        ApiResult result = !TextUtils.isEmpty(api) ? callGateway(api, form) : fetch();
        if (cancelled) {
            return new ApiResult(RESULT_CANCELLED, "cancelled", null);
        }
        return result;
    }

    private ApiResult callGateway(String api, Map<String, String> form) {
        String v = form.get("v");
        if (TextUtils.isEmpty(v)) {
            v = "*";
        }
        JSONObject answer = MtopGateway.callJson(api, v, form.get("data"), false);
        String ret = MtopGateway.retOf(answer);
        TaoLog.Logd("TaoSdk.ApiRequest", api + " " + v + " -> " + ret);
        byte[] bytes;
        try {
            bytes = answer.toJSONString().getBytes("UTF-8");
        } catch (Exception e) {
            bytes = new byte[0];
        }
        if (ret.startsWith("ANDROID_SYS_NETWORK_ERROR")) {
            ApiResult failed = new ApiResult(RESULT_NETWORK_ERROR, ret, bytes);
            failed.errCode = "ANDROID_SYS_NETWORK_ERROR";
            failed.errDescription = ErrorConstant.getErrInfoByErrorCode(ret);
            return failed;
        }
        return new ApiResult(200, ret, bytes);
    }

    /** Plain HTTP fetch; with an outputStream set the body is appended there (resumed at startPosition). */
    private ApiResult fetch() {
        HttpURLConnection conn = null;
        try {
            int timeout = Integer.getInteger("mtop.gateway.timeout", 15000);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            Map<String, String> header = property.getConnectionHeader();
            if (header != null) {
                for (Map.Entry<String, String> e : header.entrySet()) {
                    conn.setRequestProperty(e.getKey(), e.getValue());
                }
            }
            if (property.startPosition > 0) {
                conn.setRequestProperty("Range", "bytes=" + property.startPosition + "-");
            }
            if (property.isPost() && property.getPostData() != null) {
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                OutputStream out = conn.getOutputStream();
                out.write(property.getPostData());
                out.close();
            }
            int status = conn.getResponseCode();
            if (status >= 400) {
                return new ApiResult(status, "HTTP " + status, null);
            }
            InputStream in = conn.getInputStream();
            OutputStream target = property.outputStream;
            ByteArrayOutputStream memory = target == null ? new ByteArrayOutputStream() : null;
            byte[] buf = new byte[8192];
            long total = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                if (cancelled) {
                    in.close();
                    return new ApiResult(RESULT_CANCELLED, "cancelled", null);
                }
                total += n;
                if (property.maxLength > 0 && total > property.maxLength) {
                    in.close();
                    return new ApiResult(-1001, "too large", null);
                }
                if (target != null) {
                    target.write(buf, 0, n);
                } else {
                    memory.write(buf, 0, n);
                }
            }
            in.close();
            return new ApiResult(200, "HTTP " + status, memory != null ? memory.toByteArray() : new byte[0]);
        } catch (Exception e) {
            TaoLog.Loge("TaoSdk.ApiRequest", "fetch " + url + " failed: " + e);
            return new ApiResult(RESULT_NETWORK_ERROR, e.toString(), null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void parseForm(String text, Map<String, String> out) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                String k = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, "UTF-8");
                String v = eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : "";
                out.put(k, v);
            } catch (Exception ignored) {
                // skip a malformed pair
            }
        }
    }
}
