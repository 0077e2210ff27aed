/*
 * Robolectric tests that drive the app's older screens end to end: the course player, splash and
 * main tabs, search, OAuth sign-in, settings, QR codes, news, the course centre, and the page
 * bridge and content provider. Two local servers back them. The shared gateway answers the app's
 * API calls. An HttpServer, set as the HTTP proxy, plays the video host: it serves playlists and
 * segments and records each request URI. setUp starts the video proxy service from the recorded
 * start requests and records each media source the player is given; the application instance is
 * cleared after each test. A shadow turns ParcelFileDescriptor pipes into real FIFOs so that large
 * answers block as they would on a device.
 */
package com.taobao.tdvideo.activity;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;
import com.taobao.tdvideo.AppTestSupport;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.Conf;
import com.taobao.tdvideo.db.FavouriteDB;
import com.taobao.tdvideo.db.FileCacheDB;
import com.taobao.tdvideo.db.OfflineCourseDB;
import com.taobao.tdvideo.db.PreferenceDB;
import com.taobao.tdvideo.manager.JSCallManager;
import com.taobao.tdvideo.manager.OauthManager;
import com.taobao.tdvideo.db.WatchrecordDB;
import com.taobao.tdvideo.manager.proxy.ConfigProxy;
import com.taobao.tdvideo.manager.proxy.VideoProxyService;
import com.taobao.tdvideo.model.CouresData;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static com.taobao.tdvideo.AppTestSupport.launch;
import static com.taobao.tdvideo.AppTestSupport.nextStartedActivity;
import static com.taobao.tdvideo.AppTestSupport.settle;
import static com.taobao.tdvideo.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The oldest version's screens (activity.*, h5.H5Activity), their TOP calls answered by the
 * gateway replacement, and the video proxy. The video cloud (cloud.video.taobao.com) is a server
 * of this test, reached as an HTTP proxy.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = OldestVersionTest.SystemPipe.class)
public class OldestVersionTest {

    /**
     * Pipes of the system, as on Android: a writer waits while 64 KB lie unread, and a reader till the writer closes
     * (Robolectric's own pipe is a plain file). The JDK's FileInputStream.readAllBytes cannot read them (it seeks).
     */
    @org.robolectric.annotation.Implements(android.os.ParcelFileDescriptor.class)
    public static class SystemPipe extends org.robolectric.shadows.ShadowParcelFileDescriptor {
        /**
         * Replaces createPipe for every ParcelFileDescriptor in this class's tests; mkfifo must
         * exit 0 or the test fails here.
         */
        @org.robolectric.annotation.Implementation
        protected static android.os.ParcelFileDescriptor[] createPipe() throws java.io.IOException {
            // Each pipe gets a fresh random name in the temp directory's pipes folder, so
            // concurrent pipes never share a FIFO.
            java.io.File fifo = new java.io.File(RuntimeEnvironment.getTempDirectory().createIfNotExists("pipes").toFile(), java.util.UUID.randomUUID().toString());
            try {
                assertEquals(0, new ProcessBuilder("mkfifo", fifo.getPath()).start().waitFor());
            } catch (InterruptedException e) {
                // An interrupt while waiting for mkfifo becomes InterruptedIOException, keeping
                // the method's IOException signature.
                throw new java.io.InterruptedIOException();
            }
            // the write side first: opened for reading and writing, it does not wait for a reader
            android.os.ParcelFileDescriptor write = android.os.ParcelFileDescriptor.open(fifo, android.os.ParcelFileDescriptor.MODE_READ_WRITE);
            // Opening a FIFO read-only blocks until some writer has it open; the read-write open
            // above satisfies that, so this open returns at once. Index 0 is the read side and 1
            // the write side.
            return new android.os.ParcelFileDescriptor[]{android.os.ParcelFileDescriptor.open(fifo, android.os.ParcelFileDescriptor.MODE_READ_ONLY), write};
        }
    }

    /**
     * The path shared by every stream URL the tests build, both on the proxy's local port and on
     * the video host.
     */
    private static final String PLAY_PATH = "/play/u/675488653/p/1/e/3/t/1/";
    /**
     * The body of every segment; its exact bytes are compared after passing through the proxy.
     */
    private static final byte[] SEGMENT = "segment-bytes-of-the-course".getBytes(StandardCharsets.UTF_8);
    private static HttpServer cloud;
    /**
     * Static and copy-on-write because the server's threads append while test threads read. It is
     * never cleared, so tests look for their own URLs or compare counts.
     */
    private static final List<String> cloudRequests = new CopyOnWriteArrayList<>();
    /**
     * Per test: the media sources handed to MediaPlayer, filled by the provider installed in
     * setUp.
     */
    private final List<DataSource> played = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServers() throws Exception {
        AppTestSupport.startGateway();
        // Port 0 takes any free port; the port chosen is read back below for the proxy settings.
        cloud = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        cloud.createContext("/play/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            cloudRequests.add(uri);
            String path = exchange.getRequestURI().getPath();
            String name = path.substring(path.lastIndexOf('/') + 1);
            // For v5001.m3u8 the playlist lists the relative names v5001_0.ts and v5001_1.ts, each
            // 10 s long; any other name is answered with SEGMENT.
            byte[] body = name.endsWith(".m3u8")
                    ? ("#EXTM3U\n#EXT-X-TARGETDURATION:10\n#EXTINF:10,\n" + name.replace(".m3u8", "_0.ts")
                    + "\n#EXTINF:10,\n" + name.replace(".m3u8", "_1.ts") + "\n#EXT-X-ENDLIST\n").getBytes(StandardCharsets.UTF_8)
                    : SEGMENT;
            exchange.getResponseHeaders().add("Content-Type", name.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "video/mp2t");
            // For names starting with cut, length 0 makes the server answer chunked. One SEGMENT
            // is written, then the exception ends the exchange before the closing chunk, so the
            // client sees a 200 cut short.
            if (name.startsWith("cut")) {
                // the answer breaks off after its first bytes
                exchange.sendResponseHeaders(200, 0);
                exchange.getResponseBody().write(SEGMENT);
                exchange.getResponseBody().flush();
                throw new java.io.IOException("connection lost");
            }
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        cloud.start();
        // requests to the video cloud go through this machine; 127.0.0.1 stays direct
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(cloud.getAddress().getPort()));
    }

    @AfterClass
    public static void stopServers() {
        // The proxy properties are cleared before the server stops, so no later request in the JVM
        // is routed to a closed port.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        cloud.stop(0);
        AppTestSupport.stopGateway();
    }

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the program's Application laid the first version's over itself when it was created,
        // before any screen, as Android creates an Application first
        assertNotNull(firstVersionApplication().get(null));
        // the first version starts its proxy service once per process, as Android would create it
        Intent service;
        // Drains every service start recorded so far. Only the proxy service is built, matched by
        // component class or by action; other starts are dropped.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            if (VideoProxyService.class.getName().equals(service.getComponent() == null ? null : service.getComponent().getClassName())
                    || "com.taobao.tdvideo.manager.proxy.VideoProxyService".equals(service.getAction())) {
                // Robolectric does not run started services by itself, so create and
                // onStartCommand are called here, with flags 0 and start id 1.
                Robolectric.buildService(VideoProxyService.class, service).create().startCommand(0, 1);
            }
        }
        // Every source the player is set to is recorded and reported as 754000 ms long with no
        // preparation delay; later checks rely on that duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            played.add(source);
            return new ShadowMediaPlayer.MediaInfo(754000, 0);
        });
    }

    /**
     * Robolectric gives each test a new Application while statics live on: the first version's
     * Application is dropped after each test, as the process ends, so the next one lays it anew.
     */
    @BeforeClass
    public static void newProcess() throws Exception {
        firstVersionApplication().set(null, null);
    }

    @After
    public void endProcess() throws Exception {
        newProcess();
    }

    private static java.lang.reflect.Field firstVersionApplication() throws Exception {
        // One reflective handle to TDvideoApplication's static instance serves both the check in
        // setUp and the resets.
        java.lang.reflect.Field instance = TDvideoApplication.class.getDeclaredField("instance");
        instance.setAccessible(true);
        return instance;
    }

    private static PlayerActivity openCourse(String id) {
        // The course is named only by the "id" extra; launch returns the running activity.
        return launch(new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("id", id));
    }

    /** The first version's start: the splash screen, then the main screen it opens. */
    private static MainActivity openMainFromSplash() {
        launch(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class));
        // Allows the splash up to 5 s to start the next screen.
        Intent mainIntent = nextStartedActivity(5000);
        assertNotNull("the splash moves on", mainIntent);
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        return launch(mainIntent);
    }

    private static String get(String url) throws Exception {
        // A plain HttpURLConnection honours the http.proxy properties set above; the body is read
        // fully in 4 KB chunks and decoded as UTF-8.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(5000);
        c.setReadTimeout(5000);
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) != -1; ) {
                bos.write(buf, 0, n);
            }
            return bos.toString("UTF-8");
        } finally {
            c.disconnect();
        }
    }

    /** What the proxy sends back on one connection for a GET of path with the given header lines. */
    private static String rawGet(String path, String headers) throws Exception {
        // A raw socket rather than HttpURLConnection, so a repeated status line and the exact
        // bytes the proxy writes are visible; the 10 s timeout bounds each read.
        try (java.net.Socket socket = new java.net.Socket("127.0.0.1", ConfigProxy.LOCAL_PORT)) {
            socket.setSoTimeout(10000);
            // No Connection: close header is sent, so readAllBytes returns only when the proxy
            // closes the connection or the timeout fires.
            socket.getOutputStream().write(("GET " + path + " HTTP/1.1\r\nHost: 127.0.0.1\r\n" + headers + "\r\n").getBytes(StandardCharsets.US_ASCII));
            // ISO-8859-1 maps each byte to one char, so segment bytes survive the conversion for
            // the comparison.
            return new String(socket.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    /** A segment whose answer from the cloud breaks off reaches the client once, as far as it came, and is asked for once. */
    private static void assertBrokenSegmentSentOnce(String name, String headers) throws Exception {
        String url = "http://cloud.video.taobao.com" + PLAY_PATH + name;
        // The cloud URL of the broken segment is entered into the file cache with "cut" and 0
        // before the proxy is asked for it.
        FileCacheDB.insertRootUrl(url, "cut", 0);
        String answer = rawGet(PLAY_PATH + name, headers);
        // Counts status lines: with limit -1 the split keeps trailing empty pieces, so pieces
        // minus one equals the occurrences. Exactly one means the proxy did not start the answer a
        // second time.
        assertEquals(answer, 1, answer.split("HTTP/1.1 200", -1).length - 1);
        // The body must end with the bytes that arrived before the break.
        assertTrue(answer, answer.endsWith(new String(SEGMENT, StandardCharsets.ISO_8859_1)));
        // The cloud must have been asked for that URL exactly once.
        assertEquals(cloudRequests.toString(), 1, java.util.Collections.frequency(cloudRequests, url));
    }

    /** Play: a segment that breaks off is not sent again on the player's connection. */
    @Test
    public void brokenSegmentIsPlayedOnce() throws Exception {
        assertBrokenSegmentSentOnce("cut_play.ts", "");
    }

    /** Offline download: a segment that breaks off is not sent again on the player's connection. */
    @Test
    public void brokenSegmentIsDownloadedOnce() throws Exception {
        // The same broken segment is requested with the tdoffline header added; it must still be
        // sent and fetched once.
        assertBrokenSegmentSentOnce("cut_offline.ts", "tdoffline: 1\r\n");
    }

    private static void answerDialog(int which) {
        // Clicks the given button of the newest AlertDialog, then settles 300 ms so the click's
        // handler can run.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("a dialog asks", dialog);
        dialog.getButton(which).performClick();
        settle(300);
    }

    /** A course opened by id shows what course.get answered, plays through the video proxy, is collected and leaves a watch record. */
    @Test
    public void playsCourseThroughProxy() throws Exception {
        PlayerActivity player = openCourse("5001");
        // 1500 ms for the course.get answer to reach the screen.
        settle(1500);
        View root = player.getWindow().getDecorView();
        List<String> texts = visibleTexts(root);
        assertTrue(texts.toString(), texts.contains("标题：新手开店30天"));
        assertTrue(texts.toString(), texts.contains("讲师：王老师"));
        assertTrue(texts.toString(), texts.contains("观看人数：128"));
        assertTrue(texts.toString(), texts.contains("共30课时，已更新30课时"));

        // play: the mobile network is confirmed, then the player gets the proxy's address
        root.findViewById(R.id.media_controller_center_play_icon).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, played.size());
        // The player must get the proxy's local URL, built from LOCAL_PORT, the shared path and
        // v5001.m3u8, and never the cloud's URL.
        String source = "http://127.0.0.1:" + ConfigProxy.LOCAL_PORT + PLAY_PATH + "v5001.m3u8";
        assertEquals(DataSource.toDataSource(source), played.get(0));
        // what the system player fetches: the playlist with its segments on the proxy, and their bytes
        String playlist = get(source);
        assertTrue(playlist, playlist.contains("#EXTM3U"));
        String segment = null;
        for (String line : playlist.split("\n")) {
            if (line.trim().endsWith(".ts")) {
                segment = line.trim();
                break;
            }
        }
        assertNotNull(playlist, segment);
        assertTrue(segment, segment.startsWith("http://127.0.0.1:"));
        // SEGMENT is ASCII, so the UTF-8 round trip leaves its bytes unchanged.
        assertArrayEquals(SEGMENT, get(segment).getBytes(StandardCharsets.UTF_8));
        // Requests reach the fake cloud as proxy requests, so the server records the full absolute
        // URL.
        assertTrue(cloudRequests.toString(), cloudRequests.contains("http://cloud.video.taobao.com" + PLAY_PATH + "v5001.m3u8"));

        // prepared: the length is shown and a watch record written
        settle(500);
        // The 754000 ms duration from setUp is 754 s, shown in whole minutes as 12.
        assertTrue(visibleTexts(root).toString(), visibleTexts(root).contains("时长:  12分钟"));
        CouresData record = WatchrecordDB.queryWatchrecored("5001");
        // play_time is kept in seconds: 754000 ms gives 754.
        assertEquals(754, record.play_time);
        assertEquals("新手开店30天", record.title);

        // collect, then un-collect
        View collect = root.findViewById(R.id.collect_layout);
        // One view toggles: the first click adds the favourite and shows the toast, the second
        // removes it.
        collect.performClick();
        assertTrue(FavouriteDB.exist("5001"));
        assertEquals("收藏成功，可到“我的收藏”中查看", ShadowToast.getTextOfLatestToast());
        collect.performClick();
        assertFalse(FavouriteDB.exist("5001"));
    }
    /** The download button stores the course's stream offline through the proxy; reopened, the course plays from storage. */
    @Test
    public void downloadsCourseAndPlaysItOffline() throws Exception {
        PlayerActivity player = openCourse("5004");
        settle(1500);
        View root = player.getWindow().getDecorView();
        // After the confirm, the label changes at once while the segments are fetched in the
        // background.
        root.findViewById(R.id.download_layout).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals("已加入下载，可到“我的下载”中查看", ShadowToast.getTextOfLatestToast());
        assertTrue(visibleTexts(root).contains("已下载"));
        // Polls up to 10 s, in 200 ms steps, until the course counts as stored offline.
        long end = System.currentTimeMillis() + 10000;
        while (!OfflineCourseDB.existOfflinedCoures("5004") && System.currentTimeMillis() < end) {
            settle(200);
        }
        assertTrue("all segments stored", OfflineCourseDB.existOfflinedCoures("5004"));
        // The second segment, v5004_1.ts, must have been fetched from the cloud through the proxy.
        assertTrue(cloudRequests.toString(), cloudRequests.contains("http://cloud.video.taobao.com" + PLAY_PATH + "v5004_1.ts"));
        player.finish();

        // Cloud request count before reopening; playing the stored copy must not change it.
        int requests = cloudRequests.size();
        PlayerActivity offline = openCourse("5004");
        settle(500);
        View offlineRoot = offline.getWindow().getDecorView();
        assertTrue(visibleTexts(offlineRoot).toString(), visibleTexts(offlineRoot).contains("标题：金牌客服养成记"));
        offlineRoot.findViewById(R.id.media_controller_center_play_icon).performClick();
        settle(1000);
        // played holds one source because the first opening never pressed play.
        assertEquals(1, played.size());
        // The stored playlist's file path is looked up by its proxy path and must be exactly the
        // source given to the player.
        String local = FileCacheDB.queryFilePathByLocalUrl(PLAY_PATH + "v5004.m3u8");
        assertNotNull(local);
        assertEquals(DataSource.toDataSource(local), played.get(0));
        assertEquals("offline play asks the cloud nothing", requests, cloudRequests.size());

        // marked not downloaded again, both download labels say so
        assertTrue(visibleTexts(offlineRoot).contains("已下载"));
        // setDownload(false) must reset both labels, the screen's and the media controller's.
        offline.setDownload(false);
        assertEquals("下载", ((android.widget.TextView) offlineRoot.findViewById(R.id.download_text)).getText().toString());
        assertEquals("下载", ((android.widget.TextView) offlineRoot.findViewById(R.id.media_controller_downloads_text)).getText().toString());
    }

    /** The pages' resource list is asked for over TLS: a proxy on the way sees only a tunnel to its host. */
    @Test
    public void resourceListIsAskedForOverTls() throws Exception {
        // A bare server socket acts as the HTTPS proxy, with a backlog of 5 and a 5 s accept
        // timeout, so a missing request fails the test instead of hanging it.
        try (java.net.ServerSocket proxy = new java.net.ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"))) {
            proxy.setSoTimeout(5000);
            System.setProperty("https.proxyHost", "127.0.0.1");
            System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
            com.taobao.tdvideo.manager.CacheManager.getCacheManager().checkUpdateUrls(false);
            // the task asks once and retries three times; none gets a tunnel
            for (int i = 0; i < 4; i++) {
                try (java.net.Socket asked = proxy.accept()) {
                    java.io.BufferedReader request = new java.io.BufferedReader(new java.io.InputStreamReader(asked.getInputStream()));
                    // An HTTPS request through a proxy begins with CONNECT host:443, so this first
                    // line shows the list is asked for over TLS and never in plain HTTP.
                    assertEquals("CONNECT daxue.taobao.com:443 HTTP/1.1", request.readLine());
                    // Skips the remaining request headers up to the blank line that ends them.
                    while (!request.readLine().isEmpty()) {
                    }
                    // The 403 refuses the tunnel, so each try fails and the next one connects
                    // anew; four accepts in total.
                    asked.getOutputStream().write("HTTP/1.1 403 Forbidden\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                }
            }
        } finally {
            // Cleared in finally, so a failed assertion does not leave later tests routed through
            // the closed socket.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }

    /** The player's answers to course errors: not signed in, not bought, no such course; each says why and leaves. */
    @Test
    public void courseErrorsAreExplained() {
        TDvideoApplication.getApplication().isStartedSplashActivity = true;
        // With no TOP session, opening C5002 must end in the sign-in toast and a finishing player.
        Conf.TOP.setSession(null);
        PlayerActivity player = openCourse("C5002");
        settle(1000);
        assertEquals("亲，登录淘宝账户后即可同步您的已购课程至手机哦", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());

        // A fresh sign-in, with its sid handed to the TOP client; C5004 is then refused as not
        // bought by this account.
        AppTestSupport.signOut();
        com.taobao.login4android.Login.login(false);
        settle(200);
        Conf.TOP.setSession(com.taobao.login4android.Login.getSid());
        player = openCourse("C5004");
        settle(1000);
        assertEquals("亲，该账户未购买此课程，请您更换账户重新登录哦", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());

        // An id the gateway does not know ends in the course-removed toast.
        player = openCourse("9999");
        settle(1000);
        assertEquals("亲，很抱歉，该课程已下架，扫一扫其他课程吧", ShadowToast.getTextOfLatestToast());
        assertTrue(player.isFinishing());
        // Both the TOP session and the sign-in are reset, so later tests start signed out.
        Conf.TOP.setSession(null);
        AppTestSupport.signOut();
    }
    /** The splash screen opens the main screen's H5 tabs; its bar opens search (answered by pccourse.search), the QR scanner, and a page's link opens the player. */
    @Test
    public void splashOpensMainTabsSearchAndLinks() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = openMainFromSplash();
        View root = main.getWindow().getDecorView();
        List<String> texts = visibleTexts(root);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("首页", "课程中心", "播放历史", "我的")));
        // Tab 0's page must have loaded the cover page.
        android.webkit.WebView page = main.viewPager.getH5View(0).getWebView();
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().contains("cover170_html.php"));
        // Clears the starts recorded so far, so each nextStartedActivity below sees only what its
        // own step opened.
        shadowOf(app).clearNextStartedActivities();

        // a course link of the page
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "activity://PlayerActivity?id=5001");
        Intent course = nextStartedActivity(1000);
        assertEquals(PlayerActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("5001", course.getStringExtra("id"));

        // the bar's scan button
        root.findViewById(R.id.td_actionbar_right_qrscan_layout).performClick();
        assertEquals(QRCodeActivity.class.getName(), nextStartedActivity(1000).getComponent().getClassName());

        // the bar's search button, then a search
        root.findViewById(R.id.td_actionbar_right_search_layout).performClick();
        Intent searchIntent = nextStartedActivity(1000);
        assertEquals(SearchActivity.class.getName(), searchIntent.getComponent().getClassName());
        SearchActivity search = launch(searchIntent);
        search.findViewById(R.id.search_btn).performClick();
        // An empty keyword is refused with a toast before any search is made.
        assertEquals("搜索内容不能为空!", ShadowToast.getTextOfLatestToast());
        search.keywordInput.setText("设计");
        search.findViewById(R.id.search_btn).performClick();
        android.webkit.WebView results = search.viewPager.getH5View(0).getWebView();
        long end = System.currentTimeMillis() + 5000;
        // Results are delivered by loading a URL that calls onSearch on the result page; it is
        // polled for up to 5 s.
        while (!shadowOf(results).getLastLoadedUrl().contains("onSearch(") && System.currentTimeMillis() < end) {
            settle(100);
        }
        String call = shadowOf(results).getLastLoadedUrl();
        assertTrue(call, call.contains("onSearch(") && call.contains("爆款详情页设计实战") && call.contains("\"total_results\":1"));
        // The other course's title must be absent, showing the answer was filtered by the keyword.
        assertFalse(call, call.contains("新手开店30天"));
        // the result page asks for its next page (of the same keyword) through the bridge
        JSCallManager bridge = (JSCallManager) shadowOf(results).getJavascriptInterface("Native");
        // The page asks for start 2, size 2. The reply call ends with the page index 2, and since
        // the keyword has one result in total, the course list is empty.
        bridge.call("search", "{\"start\":\"2\",\"size\":\"2\"}");
        end = System.currentTimeMillis() + 5000;
        while (!shadowOf(results).getLastLoadedUrl().endsWith(", 2)") && System.currentTimeMillis() < end) {
            settle(100);
        }
        call = shadowOf(results).getLastLoadedUrl();
        assertTrue(call, call.endsWith(", 2)") && call.contains("\"total_results\":1") && call.contains("\"course\":[]"));
        // a new keyword starts again from the first page
        search.keywordInput.setText("开店");
        search.findViewById(R.id.search_btn).performClick();
        end = System.currentTimeMillis() + 5000;
        while (!shadowOf(results).getLastLoadedUrl().endsWith(", 0)") && System.currentTimeMillis() < end) {
            settle(100);
        }
        call = shadowOf(results).getLastLoadedUrl();
        assertTrue(call, call.endsWith(", 0)") && call.contains("新手开店30天"));
    }

    /** OAuth: the authorize page's token (from the sign-in stand-in) is stored, the avatar fetched (user.buyer.get) and the bought course opened; settings sign out again. */
    @Test
    public void signsInThroughOauthAndOutInSettings() {
        Application app = RuntimeEnvironment.getApplication();
        AppTestSupport.signOut();
        OauthActivity oauth = launch(new Intent(app, OauthActivity.class).putExtra("courseId", "C5002"));
        android.webkit.WebView web = oauth.webView;
        // The page first loads the authorize URL.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith(OauthManager.TOP_OAUTH_URL_SCHEMA));
        com.taobao.login4android.Login.login(false);
        settle(200);
        String sid = com.taobao.login4android.Login.getSid();
        // The token, expiry and user fields travel in the URL fragment; the current sid serves as
        // the access token and expires_in is 86400 s.
        String redirect = "https://oauth.taobao.com/oauth2?view=wap#access_token=" + sid + "&token_type=Bearer&expires_in=86400"
                + "&taobao_user_id=" + com.taobao.login4android.Login.getUserId() + "&taobao_user_nick=tester";
        // True means the app handled the redirect itself rather than letting the WebView load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect));
        Intent course = nextStartedActivity(5000);
        assertNotNull("the course opens after sign-in", course);
        assertEquals(PlayerActivity.class.getName(), course.getComponent().getClassName());
        assertEquals("C5002", course.getStringExtra("id"));
        assertEquals(sid, PreferenceDB.queryValue("top.access_token"));
        assertEquals("tester", PreferenceDB.queryValue("top.taobao_user_nick"));
        // expires_in counts seconds, so the sign-in holds for a day
        assertTrue(Long.parseLong(PreferenceDB.queryValue("top.expires_in")) > System.currentTimeMillis() + 86000 * 1000L);
        assertEquals("https://img.example.com/avatar/2001.jpg", PreferenceDB.queryValue("top.avatar"));
        PlayerActivity player = launch(course);
        settle(1000);
        assertTrue(visibleTexts(player.getWindow().getDecorView()).contains("标题：爆款详情页设计实战"));

        SettingActivity settings = launch(new Intent(app, SettingActivity.class));
        // While signed in, the logout button is visible; confirming its dialog hides it and
        // removes the stored token.
        assertEquals(View.VISIBLE, settings.logoutButton.getVisibility());
        settings.logoutButton.performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.GONE, settings.logoutButton.getVisibility());
        assertEquals(null, PreferenceDB.queryValue("top.access_token"));
        // signed out, the bought course is refused again
        player = openCourse("C5002");
        settle(1000);
        assertEquals("亲，登录淘宝账户后即可同步您的已购课程至手机哦", ShadowToast.getTextOfLatestToast());
        AppTestSupport.signOut();
    }

    /** Settings: the update check (newest already), about with the version; the update dialog hands its answer back and settings start the download. */
    @Test
    public void settingsUpdateCheckAboutAndUpdateDialog() {
        Application app = RuntimeEnvironment.getApplication();
        SettingActivity settings = launch(new Intent(app, SettingActivity.class));
        // The logout button is hidden while no token is stored.
        assertEquals(View.GONE, settings.logoutButton.getVisibility());
        settings.findViewById(R.id.update_btn).performClick();
        long end = System.currentTimeMillis() + 5000;
        // The update check answers asynchronously; polls up to 5 s for the up-to-date toast.
        while (!"已经是最新版本!".equals(ShadowToast.getTextOfLatestToast()) && System.currentTimeMillis() < end) {
            settle(100);
        }
        assertEquals("已经是最新版本!", ShadowToast.getTextOfLatestToast());

        settings.findViewById(R.id.about_btn).performClick();
        AboutUsActivity about = launch(nextStartedActivity(1000));
        // The about screen must show V followed by TDvideoApplication.version.
        assertTrue(visibleTexts(about.getWindow().getDecorView()).contains("V" + TDvideoApplication.version));

        com.umeng.update.UpdateResponse info = new com.umeng.update.UpdateResponse();
        info.hasUpdate = true;
        info.version = "9.0.0";
        info.updateLog = "新增离线下载";
        info.path = "http://127.0.0.1:" + cloud.getAddress().getPort() + "/play/app.apk";
        Intent ask = new Intent(app, UpdateDialog.class).putExtra("UpdateResponse", info);
        UpdateDialog dialog = launch(ask);
        assertTrue(visibleTexts(dialog.getWindow().getDecorView()).contains("新增离线下载"));
        dialog.findViewById(R.id.confirm).performClick();
        assertEquals(UpdateDialog.RESULT_CODE, shadowOf(dialog).getResultCode());
        // The dialog was launched on its own, so its result is handed to settings by hand;
        // RESULT_CODE serves as both request and result code.
        settings.onActivityResult(UpdateDialog.RESULT_CODE, UpdateDialog.RESULT_CODE, shadowOf(dialog).getResultIntent());
        end = System.currentTimeMillis() + 5000;
        while (!cloudRequests.contains("/play/app.apk") && System.currentTimeMillis() < end) {
            settle(100);
        }
        assertTrue(cloudRequests.toString(), cloudRequests.contains("/play/app.apk"));
    }

    /** The user's QR card encodes the link it is given and saves the picture. */
    @Test
    public void qrCardEncodesLinkAndSaves() throws Exception {
        String link = "https://h5.example.com/user/qrcode.htm?userId=2001";
        CreateQRCodeActivity card = launch(new Intent(RuntimeEnvironment.getApplication(), CreateQRCodeActivity.class).putExtra("url", link));
        // The ImageView's bitmap is read back and decoded with ZXing; the decoded text must equal
        // the link given.
        android.graphics.Bitmap bitmap = ((android.graphics.drawable.BitmapDrawable)
                ((android.widget.ImageView) card.findViewById(R.id.qrImageView)).getDrawable()).getBitmap();
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        // RGBLuminanceSource turns the ARGB pixels into luminance and HybridBinarizer thresholds
        // them for the QR reader.
        com.google.zxing.Result read = new com.google.zxing.qrcode.QRCodeReader().decode(new com.google.zxing.BinaryBitmap(
                new com.google.zxing.common.HybridBinarizer(new com.google.zxing.RGBLuminanceSource(w, h, pixels))));
        assertEquals(link, read.getText());
        card.findViewById(R.id.saveText).performClick();
        String toast = ShadowToast.getTextOfLatestToast();
        // The toast gives the path under "sdcard". Stripping the prefix up to "sdcard" leaves
        // "/qrcode/…", which is resolved under the external storage directory to check the file
        // exists.
        assertTrue(toast, toast.startsWith("图片保存路径: sdcard/qrcode/"));
        assertTrue(new java.io.File(android.os.Environment.getExternalStorageDirectory(), toast.substring("图片保存路径: sdcard".length())).isFile());
    }
    /** The scanner: a course QR code in front of the camera opens the player with the course id. */
    @Test
    public void qrScanOpensCourseFromCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        QRCodeActivity scanner = launch(new Intent(app, QRCodeActivity.class));
        assertFalse("the camera opened", scanner.isFinishing());
        Object fragment = scanner.getSupportFragmentManager().findFragmentById(R.id.frg_scan_code);
        android.view.SurfaceView surface = AppTestSupport.findView(scanner.getWindow().getDecorView(), android.view.SurfaceView.class, true);
        // The fake surface holder does not report creation by itself, so each registered callback
        // is called to let the scanner open its camera.
        for (android.view.SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        settle(500);
        // The camera manager is read from the fragment by reflection for its preview size and its
        // camera.
        java.lang.reflect.Field field = fragment.getClass().getDeclaredField("cameraManager");
        field.setAccessible(true);
        com.cyrarex.kakalib.camera.CameraManager camera = (com.cyrarex.kakalib.camera.CameraManager) field.get(fragment);
        android.graphics.Point size = camera.getCameraPreviewSize();
        // a preview frame (NV21) with the course's code on it
        com.google.zxing.common.BitMatrix code = new com.google.zxing.qrcode.QRCodeWriter().encode(
                "http://course.example/go/rgn/app/course.htm?id=5003", com.google.zxing.BarcodeFormat.QR_CODE,
                Math.min(size.x, size.y) / 2, Math.min(size.x, size.y) / 2);
        // NV21 is a full-size luma plane followed by interleaved chroma at half width and half
        // height, x*y*3/2 bytes in all; a 640x480 preview gives 460800.
        byte[] frame = new byte[size.x * size.y * 3 / 2];
        // Luma 0xeb is the nominal video white and 0x10 black; the code is drawn centred on the
        // luma plane.
        java.util.Arrays.fill(frame, (byte) 0xeb);
        int left = (size.x - code.getWidth()) / 2, top = (size.y - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                frame[(top + y) * size.x + left + x] = code.get(x, y) ? (byte) 0x10 : (byte) 0xeb;
            }
        }
        // Chroma bytes of 0x80 carry no colour, so the frame is pure grey-scale.
        java.util.Arrays.fill(frame, size.x * size.y, frame.length, (byte) 0x80);
        shadowOf(app).clearNextStartedActivities();
        Intent opened = null;
        // Frames are fed until a screen opens, at most 20, each followed by a wait of up to 300
        // ms.
        for (int i = 0; i < 20 && opened == null; i++) {
            shadowOf(camera.getCamera()).invokePreviewCallback(frame);
            opened = nextStartedActivity(300);
        }
        assertNotNull("the code opened a screen", opened);
        assertEquals(PlayerActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("5003", opened.getStringExtra("id"));
        assertTrue(opened.getBooleanExtra("qrcode", false));
        assertTrue(scanner.isFinishing());
    }

    /** The content provider's answer larger than a pipe holds (64 KB) is read whole from the descriptor it returns. */
    @Test
    public void providerAnswerLargerThanAPipeIsReadWhole() throws Exception {
        // zeroblob(50000) is 50000 zero bytes and hex() turns them into 100000 '0' characters, so
        // the answer exceeds the 64 KB a pipe holds.
        android.net.Uri uri = android.net.Uri.parse("content://com.taobao.tdvideo.coursecenter/local.sql/sql="
                + android.net.Uri.encode("select hex(zeroblob(50000)) as data"));
        // The read runs on a daemon thread bounded by the 10 s get, so a stalled pipe fails the
        // test instead of hanging it, and a stuck thread does not keep the JVM alive.
        java.util.concurrent.FutureTask<String> read = new java.util.concurrent.FutureTask<>(() -> {
            try (InputStream in = RuntimeEnvironment.getApplication().getContentResolver().openInputStream(uri)) {
                return org.apache.commons.io.IOUtils.toString(in, StandardCharsets.UTF_8);
            }
        });
        Thread reader = new Thread(read);
        reader.setDaemon(true);
        reader.start();
        // The answer is a JSON array holding one row with the column data.
        assertEquals("[{\"data\":\"" + "0".repeat(100000) + "\"}]", read.get(10, java.util.concurrent.TimeUnit.SECONDS));
    }

    /** The pages' bridge ("Native") and content provider answer TOP calls from the gateway; a page's live call opens the live player on its stream. */
    @Test
    public void pageBridgeAndProviderAnswerTopCallsAndOpenLivePlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = openMainFromSplash();
        android.webkit.WebView page = main.viewPager.getH5View(0).getWebView();
        JSCallManager bridge = (JSCallManager) shadowOf(page).getJavascriptInterface("Native");
        // callService runs the TOP method with the given id, and the answer returns by loading a
        // window["cb1"](...) call into the page.
        bridge.call("callService", "{\"topMethod\":\"taobao.elearning.wireless.course.get\",\"id\":\"5003\",\"callback\":\"cb1\"}");
        long end = System.currentTimeMillis() + 5000;
        while (!shadowOf(page).getLastLoadedUrl().contains("cb1") && System.currentTimeMillis() < end) {
            settle(100);
        }
        String answer = shadowOf(page).getLastLoadedUrl();
        assertTrue(answer, answer.contains("window[\"cb1\"]({\"elearning_wireless_course_get_response\"") && answer.contains("生意数据看懂就会用"));

        android.content.ContentResolver resolver = app.getContentResolver();
        // The provider path carries the TOP method, then key=value segments for the keyword,
        // paging and callback; the body must be the answer wrapped as cb2(...).
        try (InputStream in = resolver.openInputStream(android.net.Uri.parse(
                "content://com.taobao.tdvideo.coursecenter/taobao.elearning.wireless.pccourse.search/key=客服/start=0/size=8/callback=cb2"))) {
            String script = org.apache.commons.io.IOUtils.toString(in, StandardCharsets.UTF_8);
            assertTrue(script, script.startsWith("cb2({") && script.contains("金牌客服养成记") && script.endsWith(")"));
        }

        shadowOf(app).clearNextStartedActivities();
        // The stream points at the fake cloud's port; the live player must hand exactly this URL
        // to MediaPlayer, the last source recorded.
        String stream = "http://127.0.0.1:" + cloud.getAddress().getPort() + "/live/room1.m3u8";
        bridge.call("livePlayer", "{\"url\":\"" + stream + "\",\"title\":\"双十一直播\"}");
        Intent live = nextStartedActivity(1000);
        assertEquals(LivePlayerActivity.class.getName(), live.getComponent().getClassName());
        LivePlayerActivity player = launch(live);
        assertTrue(visibleTexts(player.getWindow().getDecorView()).contains("双十一直播"));
        assertEquals(DataSource.toDataSource(stream), played.get(played.size() - 1));
    }
    /** A page's news link opens the news screen on its page, a scheme link returns to the main screen; the course centre keeps the chosen tab and its exit closes the main screen. */
    @Test
    public void newsAndCourseCentreScreens() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = openMainFromSplash();
        android.webkit.WebView page = main.viewPager.getH5View(0).getWebView();
        shadowOf(app).clearNextStartedActivities();
        // toptab carries loose JSON with unquoted keys, giving the news screen its tab title and
        // page URL.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page,
                "activity://NewsActivity?toptab={tabs:[{url:\"http://news.example/go/rgn/app/news1.html\",title:\"开店新规\"}]}");
        Intent newsIntent = nextStartedActivity(1000);
        assertEquals(NewsActivity.class.getName(), newsIntent.getComponent().getClassName());
        NewsActivity news = launch(newsIntent);
        assertTrue(visibleTexts(news.getWindow().getDecorView()).contains("开店新规"));
        assertEquals("http://news.example/go/rgn/app/news1.html", shadowOf((android.webkit.WebView) news.findViewById(R.id.newsweb)).getLastLoadedUrl());
        news.findViewById(R.id.newsweb_close_btn_layout).performClick();
        assertTrue(news.isFinishing());

        // The same JSON, URI-encoded, in a scheme link opened from outside.
        String toptab = android.net.Uri.encode("{tabs:[{url:\"http://news.example/go/rgn/app/news2.html\",title:\"大促攻略\"}]}");
        Intent link = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse("tdvideo://NewsActivity?toptab=" + toptab))
                .setClass(app, NewsActivity.class);
        // Built with buildActivity rather than launch so its controller can later pause, stop and
        // destroy it.
        org.robolectric.android.controller.ActivityController<NewsActivity> linked = Robolectric.buildActivity(NewsActivity.class, link).setup();
        NewsActivity fromLink = linked.get();
        assertTrue(visibleTexts(fromLink.getWindow().getDecorView()).contains("大促攻略"));
        shadowOf(app).clearNextStartedActivities();
        // Back on a screen reached by the link starts the main screen.
        fromLink.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        assertEquals(MainActivity.class.getName(), nextStartedActivity(1000).getComponent().getClassName());
        // it opens once: its end, or a turn of the screen, opens nothing more
        linked.pause().stop().destroy();
        // A fresh instance from the same link, recreated as on a rotation.
        Robolectric.buildActivity(NewsActivity.class, link).setup().recreate();
        assertNull(nextStartedActivity(300));

        // the 课程中心 tab opens the course centre with the tabs of its asset
        shadowOf(app).clearNextStartedActivities();
        main.viewPager.tagClick("课程中心", 1);
        Intent centreIntent = nextStartedActivity(1000);
        assertEquals(CourseCenterActivity.class.getName(), centreIntent.getComponent().getClassName());
        CourseCenterActivity centre = launch(centreIntent);
        List<String> texts = visibleTexts(centre.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("全部课程") && texts.contains("新手入门"));
        // The click goes to the nearest view with a click listener around the tab's label.
        AppTestSupport.nearestViewWithClickListener(AppTestSupport.findViewWithText(centre.getWindow().getDecorView(), "新手入门", true)).performClick();
        settle(1000);
        assertEquals(2, CourseCenterActivity.getPosition());
        // Back on the course centre asks to exit; confirming must finish both it and the main
        // screen.
        centre.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(centre.isFinishing());
        assertTrue("the main screen exits with it", main.isFinishing());
    }
    /** A course resumes where it was left; one left within its last seconds starts again from the beginning. */
    @Test
    public void playerResumesWhereLeftAndRestartsNearlyFinished() {
        // Collects every MediaPlayer created, so the newest can be checked after each opening.
        List<android.media.MediaPlayer> players = new CopyOnWriteArrayList<>();
        ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(mp));
        org.robolectric.android.controller.ActivityController<PlayerActivity> first = playCourse("5003");
        // Idling the main looper for 60 s advances the fake playback by 60 s; destroying the
        // screen then stores the position.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        first.pause().stop().destroy();
        int watched = WatchrecordDB.queryWatchrecored("5003").watched;
        // The stored position is in ms: after 60 s of play it lies between 60000 and 70000.
        assertTrue("position kept: " + watched, watched >= 60000 && watched < 70000);

        org.robolectric.android.controller.ActivityController<PlayerActivity> second = playCourse("5003");
        android.media.MediaPlayer resumed = players.get(players.size() - 1);
        // The new player must start at or past the stored position.
        assertTrue("resumed at " + resumed.getCurrentPosition(), resumed.getCurrentPosition() >= watched);
        // on to two seconds before the end, then left
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(752000 - resumed.getCurrentPosition()));
        second.pause().stop().destroy();
        int left = WatchrecordDB.queryWatchrecored("5003").watched;
        assertTrue("left at " + left, left >= 751000);

        // A position that close to the end is not resumed: the record reads 0 and the new player
        // starts within its first 5 s.
        playCourse("5003");
        assertEquals(0, WatchrecordDB.queryWatchrecored("5003").watched);
        assertTrue(players.get(players.size() - 1).getCurrentPosition() < 5000);
    }

    /** Opens a course and plays it (mobile network confirmed) until the player is prepared. */
    private org.robolectric.android.controller.ActivityController<PlayerActivity> playCourse(String id) {
        // setup runs create through resume; the controller is returned so the caller can end the
        // screen as the system would.
        org.robolectric.android.controller.ActivityController<PlayerActivity> controller = Robolectric.buildActivity(
                PlayerActivity.class, new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class).putExtra("id", id)).setup();
        settle(1500);
        controller.get().findViewById(R.id.media_controller_center_play_icon).performClick();
        answerDialog(DialogInterface.BUTTON_POSITIVE);
        // 300 ms more lets the player reach prepared after the dialog's click.
        settle(300);
        return controller;
    }
    /** The offline-course page's bridge calls: download a course by its stream, delete it again; a page asking for login opens the OAuth screen. */
    @Test
    public void pageBridgeDownloadsDeletesAndAsksLogin() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = openMainFromSplash();
        android.webkit.WebView page = main.viewPager.getH5View(0).getWebView();
        JSCallManager bridge = (JSCallManager) shadowOf(page).getJavascriptInterface("Native");
        // The download is addressed by the cloud stream URL, which also keys the offline record
        // checked below.
        String stream = "http://cloud.video.taobao.com" + PLAY_PATH + "v5002.m3u8";
        bridge.call("hlsdownload.download", "{\"id\":\"" + stream + "\",\"title\":\"爆款详情页设计实战\"}");
        long end = System.currentTimeMillis() + 10000;
        // Polls up to 10 s, in 200 ms steps, until the stream counts as stored offline.
        while (!OfflineCourseDB.existOfflinedCoures(stream) && System.currentTimeMillis() < end) {
            settle(200);
        }
        assertTrue("stored offline", OfflineCourseDB.existOfflinedCoures(stream));
        // The stored playlist's file is found by its proxy path and must exist on disk.
        String playlist = FileCacheDB.queryFilePathByLocalUrl(PLAY_PATH + "v5002.m3u8");
        assertTrue(playlist, new java.io.File(playlist).isFile());

        // Delete takes a list of ids; afterwards neither the record nor the playlist file may
        // remain.
        bridge.call("hlsdownload.delete", "{\"idList\":[\"" + stream + "\"]}");
        settle(300);
        assertFalse(OfflineCourseDB.existOffliningCoures(stream));
        assertFalse(new java.io.File(playlist).exists());

        shadowOf(app).clearNextStartedActivities();
        // A login request naming a course must open the OAuth screen.
        bridge.call("login", "{\"courseId\":\"C5002\"}");
        settle(300);
        Intent oauth = nextStartedActivity(1000);
        assertEquals(OauthActivity.class.getName(), oauth.getComponent().getClassName());
    }
}
