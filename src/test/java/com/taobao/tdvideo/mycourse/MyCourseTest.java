/*
 * Robolectric tests drive the my-courses list and the downloads screen opened from the Me tab, and
 * start downloads by calling the download plugin through the JS bridge of a course page. A local
 * HTTP server, shared by the whole class, serves one fixed byte pattern under /v/. Paths under
 * /v/slow/ stall halfway until slowGate opens, and paths under /v/flaky/ answer 404 while
 * flakyMissing is set. start must run first, and it also starts the gateway. fresh resets the
 * gate, the flag and the default preferences before each test. The helpers find list rows by the
 * first visible text of each RecyclerView child and poll with settle until a condition holds or
 * the timeout fails the test.
 */
package com.taobao.tdvideo.mycourse;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.taobao.windvane.extra.uc.WVUCWebViewFragment;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.WVWebView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpServer;
import com.taobao.login4android.Login;
import com.taobao.tdvideo.AppTestSupport;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.databinding.ListItemMyCourseBinding;
import com.taobao.tdvideo.ui.hybrid.HybridActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.taobao.tdvideo.AppTestSupport.id;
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
 * From the Me tab: my courses (list, reminder, course page) and offline downloads started
 * by a course page through the WVDownloader plugin, fetched from a small HTTP server on this
 * machine and managed under the downloads tab.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCourseTest {

    /** The video file every download fetches. */
    private static final byte[] VIDEO = new byte[200000];
    private static HttpServer files;
    /**
     * URL prefix ending in /v/; tests append slow/, fast/ or flaky/ plus a file name, which
     * chooses how the handler answers.
     */
    private static String base;
    /** /v/slow/..: half the file, a little more after a pause, then the rest once this opens. */
    private static volatile CountDownLatch slowGate = new CountDownLatch(1);
    /** /v/flaky/..: 404 while set. */
    private static volatile boolean flakyMissing;
    /**
     * Request count per path. It is never cleared between tests, so tests give each download a
     * distinct path (fast/x.mp4, fast/wifi.mp4); a null entry then proves that path was never
     * requested during the run.
     */
    private static final Map<String, AtomicInteger> hits = new ConcurrentHashMap<>();

    @BeforeClass
    public static void start() throws IOException {
        // The gateway must be up before any test logs in or lists courses.
        AppTestSupport.startGateway();
        for (int i = 0; i < VIDEO.length; i++) {
            // Fills a non-uniform pattern so a misplaced or missing range fails assertArrayEquals:
            // the value keeps the low 8 bits of i*7+3, so index 0 holds 3, index 1 holds 10 and
            // index 37 holds 262, stored as 6.
            VIDEO[i] = (byte) (i * 7 + 3);
        }
        // Port 0 asks the OS for a free port, and backlog 0 takes the system default.
        files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Each exchange runs on its own pool thread, so a slow response blocked on slowGate does
        // not hold up fast or flaky requests made meanwhile.
        files.setExecutor(Executors.newCachedThreadPool());
        files.createContext("/v/", ex -> {
            String path = ex.getRequestURI().getPath();
            // Counting happens before the 404 branch, so refused flaky requests are counted as
            // well.
            hits.computeIfAbsent(path, k -> new AtomicInteger()).incrementAndGet();
            if (path.startsWith("/v/flaky/") && flakyMissing) {
                // A length of -1 sends no body.
                ex.sendResponseHeaders(404, -1);
                ex.close();
                return;
            }
            // The full 200000-byte length is declared up front, so the client can compute a
            // percentage while the slow body is still arriving.
            ex.sendResponseHeaders(200, VIDEO.length);
            try (OutputStream out = ex.getResponseBody()) {
                // Slow body: 100000 bytes, a 700 ms pause, 1000 more bytes (101000 of 200000 so
                // far), then a wait for slowGate, then the last 99000 bytes. If the gate stays
                // shut for 15 s, await just returns and the rest is still written.
                if (path.startsWith("/v/slow/")) {
                    out.write(VIDEO, 0, 100000);
                    out.flush();
                    Thread.sleep(700);
                    out.write(VIDEO, 100000, 1000);
                    out.flush();
                    slowGate.await(15, TimeUnit.SECONDS);
                    out.write(VIDEO, 101000, VIDEO.length - 101000);
                } else {
                    out.write(VIDEO);
                }
            } catch (IOException | InterruptedException e) {
                // the client went away (paused or deleted)
            }
        });
        files.start();
        // Read after start so the port is the one actually bound.
        base = "http://127.0.0.1:" + files.getAddress().getPort() + "/v/";
    }

    @AfterClass
    public static void stop() {
        // Releases any slow handler still waiting on the gate before the server is stopped without
        // delay.
        slowGate.countDown();
        files.stop(0);
        AppTestSupport.stopGateway();
    }

    @Before
    public void fresh() {
        // A counted-down latch cannot be reset, so each test gets a new one; the field is volatile
        // so handler threads read the current latch.
        slowGate = new CountDownLatch(1);
        flakyMissing = false;
        // Removes every stored setting, including setting_down_in_wifi, so no test sees what an
        // earlier test changed.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().clear().commit();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void coursesListedAndReminderSetAndCleared() {
        // The list request needs a valid session.
        logIn();
        FragmentActivity main = meTab();
        FragmentActivity list = openFromMe(main, "fragment_textview_mycourse");
        assertEquals("我的课程", ((android.widget.TextView) list.findViewById(id("text_tag_name"))).getText().toString());
        RecyclerView rv = list.findViewById(id("activity_my_course_listview"));
        // The three titles come from the gateway's answer, in the order it lists them.
        assertEquals(Arrays.asList("新手开店30天", "爆款详情页设计实战", "生意数据看懂就会用"), titles(rv));
        // a finished course has no reminder; 5002's is on, 5003's is off
        assertFalse(bell(rv, "新手开店30天").isShown());
        assertEquals(R.drawable.lingdang, bellRes(rv, "爆款详情页设计实战"));
        assertEquals(R.drawable.lingdang_2, bellRes(rv, "生意数据看懂就会用"));

        // Each click flips the reminder on the server; settle lets both requests return and the
        // rows rebind.
        bell(rv, "爆款详情页设计实战").performClick();
        bell(rv, "生意数据看懂就会用").performClick();
        settle(800);
        assertEquals(R.drawable.lingdang_2, bellRes(rv, "爆款详情页设计实战"));
        assertEquals(R.drawable.lingdang, bellRes(rv, "生意数据看懂就会用"));

        // the server kept them: a newly opened list shows the same
        list.finish();
        // A new list instance reads the reminder state from the server, not from the finished
        // activity's views.
        RecyclerView again = openFromMe(main, "fragment_textview_mycourse").findViewById(id("activity_my_course_listview"));
        assertEquals(R.drawable.lingdang_2, bellRes(again, "爆款详情页设计实战"));
        assertEquals(R.drawable.lingdang, bellRes(again, "生意数据看懂就会用"));
        // Switching 5003 back off must also survive a reopen, which the third list checks.
        bell(again, "生意数据看懂就会用").performClick();
        settle(800);
        RecyclerView third = openFromMe(main, "fragment_textview_mycourse").findViewById(id("activity_my_course_listview"));
        assertEquals(R.drawable.lingdang_2, bellRes(third, "生意数据看懂就会用"));
    }

    @Test
    public void courseItemOpensItsCoursePage() {
        logIn();
        RecyclerView rv = openFromMe(meTab(), "fragment_textview_mycourse").findViewById(id("activity_my_course_listview"));
        ((View) row(rv, "生意数据看懂就会用").findViewById(id("listItemMyCourseImage")).getParent()).performClick();
        Intent page = AppTestSupport.nextStartedActivity(1000);
        assertNotNull("no course page opened", page);
        assertEquals(HybridActivity.class.getName(), page.getComponent().getClassName());
        // The page URL carries the course id of the tapped row (5003).
        String url = "https://h5.m.taobao.com/app/daxue/www/detail.htm?courseId=5003";
        assertEquals(url, page.getStringExtra("url"));
        HybridActivity shown = AppTestSupport.launch(page);
        // Checks that the web view really loaded the URL, not just that the intent carried it.
        assertEquals(url, shadowOf(webView(shown)).getLastLoadedUrl());
        assertTrue("page shows no course title", visibleTexts(shown.getWindow().getDecorView())
                .contains(shown.getString(R.string.course_detail)));
    }

    @Test
    public void downloadFromCoursePageShowsProgressThenFinishesOnDisk() throws Exception {
        logIn();
        // Wi-Fi is active, so downloads start at once instead of being queued.
        network(ConnectivityManager.TYPE_WIFI);
        FragmentActivity main = meTab();
        FragmentActivity downloads = openFromMe(main, "fragment_textview_mydownload");
        // With no downloads yet, the screen shows its empty-state text.
        assertTrue(visibleTexts(downloads.getWindow().getDecorView()).contains("暂无下载的课程"));
        WVWebView page = coursePage(main, "爆款详情页设计实战");

        // The first call's JSON serves as the failure message if the plugin refuses.
        JSONObject first = download(page, "第1节", base + "slow/1.mp4", "r1");
        assertTrue(first.toJSONString(), first.getBooleanValue("ok"));
        assertTrue(download(page, "第2节", base + "slow/2.mp4", "r2").getBooleanValue("ok"));

        RecyclerView rv = downloads.findViewById(id("activity_my_course_listview"));
        // Both slow downloads now stall at about half, waiting on slowGate.
        waitFor(() -> progress(rv, "第1节") > 0 && progress(rv, "第2节") > 0, 5000);
        // The first child is the section label, whose text includes the running count.
        assertTrue(rowTexts(rv).toString(), rowTexts(rv).get(0).contains("正在下载（2）"));
        assertTrue(progress(rv, "第1节") < 100);
        // A downloading row shows the title, the shop name and a progress text; progress is read
        // again here, so the expected text uses whatever percentage the row shows now.
        assertEquals(Arrays.asList("第1节", "店铺一", "下载" + progress(rv, "第1节") + "%"), rowTexts(rv, "第1节"));

        // Lets both blocked handlers write the remaining bytes.
        slowGate.countDown();
        waitFor(() -> rowTexts(rv).get(0).contains("已完成下载（2）"), 5000);
        // Finished rows drop the progress text and keep only the title and the shop.
        assertEquals(Arrays.asList("第1节", "店铺一"), rowTexts(rv, "第1节"));
        File one = fileOf(page, "r1");
        // Byte-for-byte comparison of the stored file with what the server sent.
        assertArrayEquals(VIDEO, Files.readAllBytes(one.toPath()));
        assertArrayEquals(VIDEO, Files.readAllBytes(fileOf(page, "r2").toPath()));

        // a finished item plays in an outside player (tapped near the list's right edge: the row spans the list)
        View finished = row(rv, "第1节");
        // Window coordinates of the row. The x value is the row's left edge plus the list width
        // minus 20 px, and the y value is the row's vertical middle.
        int[] at = new int[2];
        finished.getLocationInWindow(at);
        tap(downloads, at[0] + rv.getWidth() - 20, at[1] + finished.getHeight() / 2f);
        // The player is opened through a VIEW intent on the local file with the MP4 type.
        Intent play = AppTestSupport.nextStartedActivity(500);
        assertNotNull("no player asked", play);
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals(Uri.fromFile(one), play.getData());
        assertEquals("video/mp4", play.getType());
    }

    @Test
    public void editModeDeletesTheCheckedDownload() throws Exception {
        logIn();
        network(ConnectivityManager.TYPE_WIFI);
        FragmentActivity main = meTab();
        WVWebView page = coursePage(main, "爆款详情页设计实战");
        // The fast paths send the whole body in one write, so the files finish without any gate.
        download(page, "第1节", base + "fast/1.mp4", "r1");
        download(page, "第2节", base + "fast/2.mp4", "r2");
        // Each waitForFile polls the plugin until the resource's path is a file: URI.
        File kept = waitForFile(page, "r1");
        File gone = waitForFile(page, "r2");

        FragmentActivity downloads = openFromMe(main, "fragment_textview_mydownload");
        RecyclerView rv = downloads.findViewById(id("activity_my_course_listview"));
        // Opened after both finished, so the first row is the completed section label with a count
        // of 2.
        assertEquals("已完成下载（2）", rowTexts(rv).get(0).get(0));
        View edit = downloads.findViewById(id("edit_button"));
        View delete = downloads.findViewById(id("delete_button"));
        // The delete button stays hidden until edit mode is on.
        assertFalse(delete.isShown());
        edit.performClick();
        settle(200);
        assertTrue(delete.isShown());
        assertTrue(row(rv, "第2节").findViewById(id("checkbox")).isShown());

        // nothing checked: asked to choose, nothing removed
        delete.performClick();
        settle(300);
        // The toast asks the user to choose a course first, and the file is still on disk.
        assertEquals("请选择要删除的课程", ShadowToast.getTextOfLatestToast());
        assertTrue(gone.exists());

        // Checks only 第2节 before deleting, so only that row and its file may go.
        row(rv, "第2节").findViewById(id("checkbox")).performClick();
        delete.performClick();
        // The label count drops from 2 to 1 once the delete has been applied.
        waitFor(() -> "已完成下载（1）".equals(rowTexts(rv).get(0).get(0)), 3000);
        assertEquals(Arrays.asList("第1节"), titlesOf(rv));
        assertFalse(gone.exists());
        assertTrue(kept.exists());
        // After deletion the plugin answers an empty string for that resource instead of a file
        // URI.
        assertEquals("", paths(page, "r2").getString("r2"));

        // A second tap on edit leaves edit mode and hides the delete button and the checkboxes.
        edit.performClick();
        settle(200);
        assertFalse(delete.isShown());
        assertFalse(row(rv, "第1节").findViewById(id("checkbox")).isShown());
    }

    // ------------------------------------------------------------------ rules and branches

    @Test
    public void loggedOutUserIsAskedToLogInBeforeTheList() {
        Login.logout();
        settle(100);
        FragmentActivity main = meTab();
        ((View) main.findViewById(id("fragment_textview_mycourse")).getParent()).performClick();
        settle(500);
        // Read at once from the shadow application, without waiting.
        Intent next = shadowOf(app()).getNextStartedActivity();
        // Passes if nothing started or something other than the list started.
        assertTrue("list opened without login: " + next, next == null || !MyCourseListAtivity.class.getName().equals(next.getComponent().getClassName()));
        // The tap must have triggered a login, so the session is valid afterwards.
        assertTrue("login not asked", Login.checkSessionValid());

        // a list opened with an ended session: the server asks for login, the list logs in and reloads
        Login.logout();
        settle(100);
        // Launches the list directly while logged out, so the first list request reaches the
        // server without a session.
        Intent intent = new Intent(app(), MyCourseListAtivity.class).putExtra("fragment_tag", 0);
        FragmentActivity list = AppTestSupport.launch(intent);
        // Longer settle: the failing request, the login and the reload all have to finish.
        settle(1000);
        assertTrue(Login.checkSessionValid());
        // After the reload the list holds the same three courses.
        assertEquals(Arrays.asList("新手开店30天", "爆款详情页设计实战", "生意数据看懂就会用"),
                titles(list.findViewById(id("activity_my_course_listview"))));
    }

    @Test
    public void pullingUpLoadsTheNextPageWithoutRepeatsAndPullingDownReloads() {
        logIn();
        RecyclerView rv = openFromMe(meTab(), "fragment_textview_mycourse").findViewById(id("activity_my_course_listview"));
        List<String> all = Arrays.asList("新手开店30天", "爆款详情页设计实战", "生意数据看懂就会用");
        // Dragging upward from y=600 to y=100 pulls up for the next page. The server has only
        // these three courses, so nothing is added and no row repeats.
        drag(rv, 600, 100);
        assertEquals(all, titles(rv));
        // Dragging downward reloads the list, which still shows exactly the three courses.
        drag(rv, 100, 600);
        assertEquals(all, titles(rv));
    }

    @Test
    public void pluginRefusesWithoutLoginOrWithMissingFields() {
        logIn();
        network(ConnectivityManager.TYPE_WIFI);
        WVWebView page = coursePage(meTab(), "爆款详情页设计实战");
        // These parameters leave out downUrl.
        JSONObject noUrl = call(page, "downloadFile", "{\"courseId\":\"5002\",\"title\":\"第1节\",\"resourceId\":\"r1\"}");
        assertFalse(noUrl.getBooleanValue("ok"));
        assertEquals("PARAM_ERROR", noUrl.getJSONObject("result").getString("ret"));
        // An empty resourceIds array is refused the same way.
        assertEquals("PARAM_ERROR", call(page, "getDownloadFilePath", "{\"resourceIds\":[]}").getJSONObject("result").getString("ret"));

        Login.logout();
        settle(100);
        // A complete request, sent after logout, so only the missing session can cause the
        // refusal.
        JSONObject loggedOut = download(page, "第1节", base + "fast/x.mp4", "r1");
        assertFalse(loggedOut.getBooleanValue("ok"));
        assertEquals("NOT_LOGIN", loggedOut.getJSONObject("result").getString("ret"));
        settle(300);
        // The 300 ms settle gives a wrongly started fetch time to reach the server; a null count
        // proves the URL was never requested.
        assertNull(hits.get("/v/fast/x.mp4"));
    }

    @Test
    public void onMobileDataAWifiOnlyDownloadWaitsForWifiUnlessTheSettingAllowsIt() throws Exception {
        logIn();
        // Mobile data is active while the preferences are cleared by fresh.
        network(ConnectivityManager.TYPE_MOBILE);
        FragmentActivity main = meTab();
        WVWebView page = coursePage(main, "爆款详情页设计实战");
        assertTrue(download(page, "第1节", base + "fast/wifi.mp4", "r1").getBooleanValue("ok"));
        // The toast says the device is not on Wi-Fi and the download has been queued.
        assertEquals("当前为非WIFI环境，已加入待下载队列", ShadowToast.getTextOfLatestToast());
        FragmentActivity downloads = openFromMe(main, "fragment_textview_mydownload");
        RecyclerView rv = downloads.findViewById(id("activity_my_course_listview"));
        settle(500);
        // The queued row shows the title, the shop and a waiting text, and no request has reached
        // the server.
        assertEquals(Arrays.asList("第1节", "店铺一", "等待下载"), rowTexts(rv, "第1节"));
        assertNull("fetched on mobile data", hits.get("/v/fast/wifi.mp4"));

        network(ConnectivityManager.TYPE_WIFI);
        // Changing the shadow network alone does not notify the app, so the connectivity broadcast
        // is sent by hand.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitFor(() -> "已完成下载（1）".equals(rowTexts(rv).get(0).get(0)), 5000);
        assertArrayEquals(VIDEO, Files.readAllBytes(fileOf(page, "r1").toPath()));

        // with "download only on Wi-Fi" switched off, mobile data is used at once
        network(ConnectivityManager.TYPE_MOBILE);
        // Stores false under setting_down_in_wifi, so the next download on mobile data is fetched
        // at once.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("setting_down_in_wifi", false).commit();
        download(page, "第2节", base + "fast/mobile.mp4", "r2");
        assertArrayEquals(VIDEO, Files.readAllBytes(waitForFile(page, "r2").toPath()));
    }

    @Test
    public void downloadingRowPausesResumesAndRetriesAfterAnError() throws Exception {
        logIn();
        network(ConnectivityManager.TYPE_WIFI);
        FragmentActivity main = meTab();
        FragmentActivity downloads = openFromMe(main, "fragment_textview_mydownload");
        RecyclerView rv = downloads.findViewById(id("activity_my_course_listview"));
        WVWebView page = coursePage(main, "爆款详情页设计实战");

        download(page, "第1节", base + "slow/p.mp4", "r1");
        waitFor(() -> progress(rv, "第1节") > 0, 5000);
        // switching "download only on Wi-Fi" on while on Wi-Fi leaves the download running
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("setting_down_in_wifi", false).commit();
        AppTestSupport.launch(new Intent(app(), com.taobao.tdvideo.mine.SettingActivity.class))
                .findViewById(id("activity_setting_tw_down_in_wifi_toggle")).performClick();
        settle(300);
        // The third text still begins with the download prefix, so the download kept running.
        assertTrue(rowTexts(rv, "第1节").get(2).startsWith("下载"));
        // a tap on the progress ring pauses, another resumes
        tap(downloads, row(rv, "第1节").findViewById(id("operation_button")));
        settle(300);
        // The paused row shows the paused text in place of the percentage.
        assertEquals("已暂停", rowTexts(rv, "第1节").get(2));
        tap(downloads, row(rv, "第1节").findViewById(id("operation_button")));
        settle(300);
        assertTrue(rowTexts(rv, "第1节").get(2).startsWith("下载"));
        // Only after resuming is the gate opened, so the finish proves that the resumed transfer
        // completed the file.
        slowGate.countDown();
        waitFor(() -> rowTexts(rv).get(0).contains("已完成下载（1）"), 5000);
        assertArrayEquals(VIDEO, Files.readAllBytes(fileOf(page, "r1").toPath()));

        // Set before the download starts, so its first request gets a 404.
        flakyMissing = true;
        download(page, "第2节", base + "flaky/e.mp4", "r2");
        // Checks for null first because the row may not exist yet when polling begins.
        waitFor(() -> rowTexts(rv, "第2节") != null && rowTexts(rv, "第2节").contains("下载出错,点击重试"), 5000);
        flakyMissing = false;
        // The flag is cleared before the retry tap, so the second request gets the whole file.
        tap(downloads, row(rv, "第2节").findViewById(id("operation_button")));
        waitFor(() -> rowTexts(rv).get(0).contains("已完成下载（2）"), 5000);
        assertArrayEquals(VIDEO, Files.readAllBytes(fileOf(page, "r2").toPath()));
    }

    // ------------------------------------------------------------------ helpers

    private static android.app.Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void logIn() {
        // Logs in, then settles so the session is in place before the assertion checks it.
        Login.login(false);
        settle(300);
        assertTrue(Login.checkSessionValid());
    }

    private static void network(int type) {
        // Only the shadow's active network changes and no broadcast goes out; tests that need the
        // app to react send CONNECTIVITY_ACTION themselves.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** The main screen on its Me tab. */
    private static FragmentActivity meTab() {
        // Each call opens a fresh main screen and switches it to the Me tab with the my_btn
        // button.
        FragmentActivity main = AppTestSupport.openMainScreen();
        main.findViewById(id("my_btn")).performClick();
        settle(300);
        return main;
    }

    /** Taps a Me tab row (by its label's id) and shows the screen it opens. */
    private static FragmentActivity openFromMe(FragmentActivity main, String label) {
        ((View) main.findViewById(id(label)).getParent()).performClick();
        Intent intent = AppTestSupport.nextStartedActivity(1000);
        assertNotNull("nothing opened from " + label, intent);
        // Both Me rows used here open the same list activity class; the intent extras tell which
        // screen to show.
        assertEquals(MyCourseListAtivity.class.getName(), intent.getComponent().getClassName());
        FragmentActivity screen = AppTestSupport.launch(intent);
        // Gives the first page request time to answer and the rows time to bind.
        settle(700);
        return screen;
    }

    /** My courses → the course → its page's web view. */
    private static WVWebView coursePage(FragmentActivity main, String title) {
        // Goes Me tab → my courses → the row with this title → the page that row starts → its web
        // view.
        RecyclerView rv = openFromMe(main, "fragment_textview_mycourse").findViewById(id("activity_my_course_listview"));
        ((View) row(rv, title).findViewById(id("listItemMyCourseImage")).getParent()).performClick();
        return webView(AppTestSupport.launch(AppTestSupport.nextStartedActivity(1000)));
    }

    private static WVWebView webView(FragmentActivity page) {
        // Looks for the first web-view fragment of the hosting activity.
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof WVUCWebViewFragment) {
                return ((WVUCWebViewFragment) f).getWebView().getCoreView();
            }
        }
        // No such fragment on this activity fails the test.
        throw new AssertionError("no web view on " + page);
    }

    /** Calls WVDownloader the way a page does; answers {"ok":..,"result":{..}}. */
    private static JSONObject call(WVWebView page, String method, String params) {
        // The bridge answers through the callback; the assertion below requires that answer to
        // arrive before callMethod returns.
        final JSONObject answer = new JSONObject();
        WVJsBridge.getInstance().callMethod(page, "WVDownloader", method, params, (ok, json) -> {
            answer.put("ok", ok);
            // The JSON string is parsed so callers can read fields such as ret or a resource's
            // path.
            answer.put("result", JSON.parseObject(json));
        });
        assertTrue("no answer from " + method, answer.containsKey("ok"));
        return answer;
    }

    private static JSONObject download(WVWebView page, String title, String url, String resourceId) {
        // Every download is filed under course 5002, whatever page it is started from.
        JSONObject p = new JSONObject();
        p.put("courseId", "5002");
        p.put("title", title);
        p.put("downUrl", url);
        // A scheme-relative image URL, as a page would send it.
        p.put("itemPicUrl", "//img.example.com/course/5002.jpg");
        p.put("shopName", "店铺一");
        p.put("resourceId", resourceId);
        return call(page, "downloadFile", p.toJSONString());
    }

    private static JSONObject paths(WVWebView page, String resourceId) {
        // The result maps each requested resource id to its path string.
        return call(page, "getDownloadFilePath", "{\"resourceIds\":[\"" + resourceId + "\"]}").getJSONObject("result");
    }

    private static File fileOf(WVWebView page, String resourceId) {
        // The path must be a file: URI; it is converted to a local File through its path part.
        String uri = paths(page, resourceId).getString(resourceId);
        assertTrue("not downloaded: " + resourceId, uri != null && uri.startsWith("file:"));
        return new File(Uri.parse(uri).getPath());
    }

    private static File waitForFile(WVWebView page, String resourceId) {
        // Polls until the path for this resource is a file: URI, or fails after 5 s.
        waitFor(() -> paths(page, resourceId).getString(resourceId).startsWith("file:"), 5000);
        return fileOf(page, resourceId);
    }

    /**
     * A check that waitFor repeats between settles.
     */
    private interface Condition {
        boolean holds();
    }

    private static void waitFor(Condition condition, long millis) {
        // The condition is checked before the deadline, so a condition already true never times
        // out; each failed round settles 100 ms before trying again.
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            settle(100);
        }
    }

    /** A finger tap on the middle of the view, through the window as a person's. */
    private static void tap(FragmentActivity activity, View view) {
        // Window coordinates of the view; the tap goes to its centre.
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tap(activity, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    private static void tap(FragmentActivity activity, float x, float y) {
        // Both events share down time t, with the up coming 50 ms later, so they form one tap that
        // the decor view routes through the hierarchy as a real touch.
        long t = android.os.SystemClock.uptimeMillis();
        View window = activity.getWindow().getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(100);
    }

    /**
     * Three events (down, a move to the midpoint, then up) so the list sees motion; the 800 ms
     * settle lets any page request finish.
     */
    private static void drag(RecyclerView rv, float fromY, float toY) {
        long t = android.os.SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, toY, 0));
        settle(800);
    }

    /**
     * Only attached children are read, so only the rows the list has laid out are listed.
     */
    private static List<List<String>> rowTexts(RecyclerView rv) {
        List<List<String>> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            rows.add(visibleTexts(rv.getChildAt(i)));
        }
        return rows;
    }

    /**
     * Matches a row whose first visible text equals the title; section labels never match a
     * download title.
     */
    private static View row(RecyclerView rv, String title) {
        for (int i = 0; i < rv.getChildCount(); i++) {
            List<String> texts = visibleTexts(rv.getChildAt(i));
            if (!texts.isEmpty() && texts.get(0).equals(title)) {
                return rv.getChildAt(i);
            }
        }
        // The failure message lists every row's texts to show what was there.
        throw new AssertionError("no row " + title + " in " + rowTexts(rv));
    }

    /**
     * Returns null for a missing row, so pollers can wait for it to appear.
     */
    private static List<String> rowTexts(RecyclerView rv, String title) {
        for (List<String> texts : rowTexts(rv)) {
            if (!texts.isEmpty() && texts.get(0).equals(title)) {
                return texts;
            }
        }
        return null;
    }

    /** The percentage a downloading row shows, -1 if it shows none. */
    private static int progress(RecyclerView rv, String title) {
        List<String> texts = rowTexts(rv, title);
        if (texts == null) {
            return -1;
        }
        for (String t : texts) {
            // The pattern is compiled again for each text.
            Matcher m = Pattern.compile("下载(\\d+)%").matcher(t);
            if (m.matches()) {
                return Integer.parseInt(m.group(1));
            }
        }
        return -1;
    }

    /** Course titles in list order. */
    private static List<String> titles(RecyclerView rv) {
        // Takes the first text of every child; the course list has no section rows.
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(visibleTexts(rv.getChildAt(i)).get(0));
        }
        return titles;
    }

    /** Download titles (rows other than the section labels). */
    private static List<String> titlesOf(RecyclerView rv) {
        List<String> titles = new ArrayList<>();
        for (List<String> texts : rowTexts(rv)) {
            if (!texts.isEmpty() && !texts.get(0).contains("（")) {
                titles.add(texts.get(0));
            }
        }
        return titles;
    }

    private static ImageView bell(RecyclerView rv, String title) {
        // Reads the bell view from the row's data binding, so the row must have been bound through
        // ListItemMyCourseBinding.
        ListItemMyCourseBinding binding = DataBindingUtil.getBinding(row(rv, title));
        return binding.bellImage;
    }

    private static int bellRes(RecyclerView rv, String title) {
        ImageView bell = bell(rv, title);
        // A hidden bell fails here instead of returning the resource id of a drawable nobody can
        // see.
        assertTrue(title + ": no reminder switch", bell.isShown());
        // The shadow records which drawable resource the image was created from, so the two bell
        // states can be told apart.
        return shadowOf(bell.getDrawable()).getCreatedFromResId();
    }
}
