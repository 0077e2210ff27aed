/* Stand-in for the mtop client SDK's transport (not served by any registry): sends one mtop call
 * to the local gateway replacement (mtopsdk.gateway.GatewayServer) named by the system property
 * "mtop.gateway" (default http://127.0.0.1:8090) and returns the mtop-style response. */
package mtopsdk.mtop.intf;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;

/**
 * Sends each mtop call as one form-encoded POST to the gateway's /gw path, carrying api, version,
 * the data JSON and the login session's sid, user id and nick, and returns the parsed JSON
 * response. On any failure it returns a response it builds itself, with one ret entry holding the
 * error code and empty data, instead of throwing. The failures are a needLogin call with no sid,
 * an HTTP status other than 200, a body with no ret array, and any exception, so callers check
 * isSuccess rather than catch.
 */
public final class MtopGateway {

    private MtopGateway() {
    }

    /**
     * Synchronous call. Never throws on transport failure: the result then carries
     * ret ANDROID_SYS_NETWORK_ERROR. With needLogin and no session it answers
     * FAIL_SYS_SESSION_EXPIRED without going to the network.
     */
    public static JSONObject call(String api, String version, Map<String, String> data, boolean needLogin) {
        JSONObject json = new JSONObject();
        if (data != null) {
            json.putAll(data);
        }
        return callJson(api, version, json.toJSONString(), needLogin);
    }

    /** Same as call, with the data already written as a JSON object text ("" or null = {}). */
    public static JSONObject callJson(String api, String version, String dataJson, boolean needLogin) {
        String sid = session(0);
        if (needLogin && isEmpty(sid)) {
            return error(api, version, "FAIL_SYS_SESSION_EXPIRED::SESSION过期");
        }
        String base = System.getProperty("mtop.gateway", "http://127.0.0.1:8090");
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            form.append("api=").append(enc(api))
                .append("&v=").append(enc(version))
                .append("&data=").append(enc(isEmpty(dataJson) ? "{}" : dataJson))
                .append("&sid=").append(enc(sid))
                .append("&uid=").append(enc(session(1)))
                .append("&nick=").append(enc(session(2)));
            byte[] body = form.toString().getBytes("UTF-8");
            int timeout = Integer.getInteger("mtop.gateway.timeout", 15000);
            conn = (HttpURLConnection) new URL(base.replaceAll("/+$", "") + "/gw").openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            int status = conn.getResponseCode();
            InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
            String text = in == null ? "" : read(in);
            TBSdkLog.d("mtopsdk.MtopGateway", api + " " + version + " -> " + status + " " + text);
            if (status != 200) {
                return error(api, version, "ANDROID_SYS_NETWORK_ERROR::HTTP " + status);
            }
            JSONObject result = JSON.parseObject(text);
            if (result == null || result.getJSONArray("ret") == null) {
                return error(api, version, "ANDROID_SYS_NETWORK_ERROR::无效的响应");
            }
            return result;
        } catch (Exception e) {
            TBSdkLog.d("mtopsdk.MtopGateway", api + " failed: " + e);
            return error(api, version, "ANDROID_SYS_NETWORK_ERROR::" + e.getClass().getSimpleName() + ": " + e.getMessage());
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /** The first ret entry, e.g. "SUCCESS::调用成功". */
    public static String retOf(JSONObject response) {
        JSONArray ret = response == null ? null : response.getJSONArray("ret");
        return ret == null || ret.isEmpty() ? "" : ret.getString(0);
    }

    public static boolean isSuccess(JSONObject response) {
        return retOf(response).startsWith("SUCCESS");
    }

    private static JSONObject error(String api, String version, String ret) {
        JSONObject o = new JSONObject(true);
        o.put("api", api);
        o.put("v", version);
        JSONArray r = new JSONArray();
        r.add(ret);
        o.put("ret", r);
        o.put("data", new JSONObject());
        return o;
    }

    /** 0 sid, 1 user id, 2 nick from the login stand-in; "" when logged out or not set up. */
    private static String session(int which) {
        try {
            String s = which == 0 ? com.taobao.login4android.Login.getSid()
                    : which == 1 ? com.taobao.login4android.Login.getUserId()
                    : com.taobao.login4android.Login.getNick();
            return s == null ? "" : s;
        } catch (Throwable t) {
            return "";
        }
    }

    private static String enc(String s) throws Exception {
        return URLEncoder.encode(s == null ? "" : s, "UTF-8");
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        in.close();
        return new String(bos.toByteArray(), "UTF-8");
    }
}
