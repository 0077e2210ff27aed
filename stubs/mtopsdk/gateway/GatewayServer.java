/* Stand-in for the app's mtop gateway server (the real one cannot be had): a small HTTP server on
 * the loopback interface. POST /gw with form fields (or a JSON body) api, v, data (JSON text), sid,
 * uid, nick; answers {"api","v","ret":[...],"data":{...}}. The data lives in memory, seeded from
 * seed.json (class path /mtopsdk/gateway/seed.json, or the file named by the system property
 * "mtop.gateway.seed"). The API logic is in GatewayApis (live version) and TbdxApis (newer version).
 * Start: java -cp <classes>:<fastjson.jar> mtopsdk.gateway.GatewayServer [port]  (default 8090),
 * then point the app at it with -Dmtop.gateway=http://127.0.0.1:<port>. */
package mtopsdk.gateway;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class GatewayServer {

    private final HttpServer http;
    private final ExecutorService pool;

    private GatewayServer(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with fresh data from the seed. */
    public static GatewayServer start(int port) {
        try {
            final GatewayApis apis = new GatewayApis(JSON.parseObject(readSeed()));
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "mtop-gateway");
                t.setDaemon(true);
                return t;
            });
            http.setExecutor(pool);
            http.createContext("/gw", new HttpHandler() {
                @Override
                public void handle(HttpExchange ex) throws IOException {
                    serve(ex, apis);
                }
            });
            http.start();
            return new GatewayServer(http, pool);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return http.getAddress().getPort();
    }

    /** Base URL to put into the system property "mtop.gateway". */
    public String getUrl() {
        return "http://127.0.0.1:" + getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8090;
        GatewayServer server = start(port);
        System.out.println("mtop gateway listening on " + server.getUrl()
                + "  (run the app with -Dmtop.gateway=" + server.getUrl() + ")");
    }

    private static void serve(HttpExchange ex, GatewayApis apis) throws IOException {
        JSONObject answer;
        int status = 200;
        try {
            Map<String, String> p = new HashMap<String, String>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            String body = new String(readAll(ex.getRequestBody()), "UTF-8");
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.contains("json")) {
                JSONObject o = JSON.parseObject(body);
                for (String k : o.keySet()) {
                    Object v = o.get(k);
                    p.put(k, v instanceof String ? (String) v : JSON.toJSONString(v));
                }
            } else {
                parseForm(body, p);
            }
            answer = apis.handle(p.get("api"), p.get("v"), p.get("data"), p.get("sid"), p.get("uid"), p.get("nick"));
        } catch (Exception e) {
            status = 400;
            answer = new JSONObject();
            answer.put("error", String.valueOf(e));
        }
        // a real gateway never answers with fastjson's "$ref" for a value used twice (e.g. a live
        // section both in the outline and as curLiveSection): write each occurrence in full
        byte[] out = JSON.toJSONString(answer, SerializerFeature.DisableCircularReferenceDetect).getBytes("UTF-8");
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            String v = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            into.put(k, v);
        }
    }

    private static String readSeed() throws IOException {
        String path = System.getProperty("mtop.gateway.seed");
        InputStream in;
        if (path != null && path.length() > 0) {
            in = new FileInputStream(path);
        } else {
            in = GatewayServer.class.getResourceAsStream("/mtopsdk/gateway/seed.json");
            if (in == null && new File("stubs/mtopsdk/gateway/seed.json").isFile()) {
                in = new FileInputStream("stubs/mtopsdk/gateway/seed.json");
            }
            if (in == null) {
                throw new IOException("seed.json not found: put stubs/ on the class path or set -Dmtop.gateway.seed=<file>");
            }
        }
        return new String(readAll(in), "UTF-8");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        in.close();
        return bos.toByteArray();
    }
}
