/*
 * Runs the app under Robolectric against a test gateway that is started once for the class. The
 * scan tests write a QR picture or a blank PNG to a temporary folder and put its path in the
 * camera.picture system property. They then go through the home tab's camera permission flow and
 * fire the preview surface's creation, so the scanner reads that picture. The share tests call the
 * page bridge or the answered-question page, tap a channel in the dialog, and read what
 * ShareFrameworkService or WXAPIFactory recorded. setUp clears both recorders before each test,
 * and the property is cleared once after all tests.
 */
package com.taobao.tdvideo.ma;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.IWVWebView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.android.shareframework.ShareFrameworkService;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taobao.tdvideo.AppTestSupport;
import com.taobao.tdvideo.main.MainActivity;
import com.taobao.tdvideo.main.reply.ReplyActivity;
import com.taobao.tdvideo.share.Constants;
import com.taobao.tdvideo.ui.hybrid.HybridActivity;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.taobao.tdvideo.AppTestSupport.findViewWithText;
import static com.taobao.tdvideo.AppTestSupport.id;
import static com.taobao.tdvideo.AppTestSupport.launch;
import static com.taobao.tdvideo.AppTestSupport.nextStartedActivity;
import static com.taobao.tdvideo.AppTestSupport.openMainScreen;
import static com.taobao.tdvideo.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home tab's QR scan (a picture stands in for the camera) and sharing through the
 * share menu (from the page bridge and from the answered-question page).
 */
@RunWith(RobolectricTestRunner.class)
public class QrScanAndShareTest {

    /**
     * Holds the generated PNG pictures, and JUnit deletes the folder after each test. A picture
     * path is therefore only usable inside the test that wrote it.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;

    @BeforeClass
    public static void gateway() {
        AppTestSupport.startGateway();
    }

    @AfterClass
    public static void stop() {
        AppTestSupport.stopGateway();
        // scanFromHomeTab sets camera.picture in every scan test. Clearing it here keeps the last
        // path from staying in the JVM's properties for test classes that run later.
        System.clearProperty("camera.picture");
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Both recorders keep their last value across tests. Clearing them lets assertNull on
        // getLastShared or getLastRequest mean that nothing was sent in this test.
        ShareFrameworkService.clearShared();
        WXAPIFactory.clearLastRequest();
    }

    // ---- QR scan ----

    @Test
    public void scanHttpLinkOpensItInHybridPage() throws Exception {
        CameraActivity camera = scanFromHomeTab(qrPicture("https://h5.example.com/course/detail?id=42"));

        Intent next = nextStartedActivity(3000);
        assertNotNull("a scanned link opened nothing", next);
        assertEquals(HybridActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.example.com/course/detail?id=42", next.getStringExtra("url"));
        assertTrue(next.getBooleanExtra("showLeft", false));
        // A recognised web link must both start the page and finish the scanner.
        assertTrue(camera.isFinishing());
    }

    @Test
    public void scanAppLinkOpensItsNativePage() throws Exception {
        // The app link carries the web address in param1. The assertions below expect only that
        // address to arrive as the url extra, without the app link's scheme, host or path.
        CameraActivity camera = scanFromHomeTab(
                qrPicture("tdvideo://page.td/page/openHybrid?param1=https://h5.example.com/live"));

        Intent next = nextStartedActivity(3000);
        assertNotNull("a scanned app link opened nothing", next);
        assertEquals(HybridActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.example.com/live", next.getStringExtra("url"));
        // Only web links get the back title; an app link is opened as it is.
        assertFalse(next.getBooleanExtra("showLeft", false));
        assertTrue(camera.isFinishing());
    }

    @Test
    public void pictureWithoutCodeOpensNothingAndScanningGoesOn() throws Exception {
        CameraActivity camera = scanFromHomeTab(blankPicture());
        // Sampled right after the preview surface exists, so the difference checked below counts
        // only what happens while the blank picture is in front of the camera.
        long before = CameraActivity.totalCount;

        assertNull(nextStartedActivity(1500));
        assertFalse(camera.isFinishing());
        // The test reads a rise of at least two in CameraActivity.totalCount as the scanner going
        // on after a frame without a code, instead of stopping or closing.
        assertTrue("scanning stopped after a frame without a code", CameraActivity.totalCount - before >= 2);
    }

    @Test
    public void codesThatAreNoLinkOrNoKnownPageOpenNothing() throws Exception {
        // Plain text: ignored, the camera keeps scanning.
        CameraActivity camera = scanFromHomeTab(qrPicture("hello world"));
        // Same baseline as for the blank picture: plain text must leave the scanner running and
        // counting.
        long before = CameraActivity.totalCount;
        assertNull(nextStartedActivity(1500));
        assertFalse(camera.isFinishing());
        assertTrue(CameraActivity.totalCount - before >= 2);

        // An app link to a page the app does not have: nothing opens, the scanner closes.
        camera = scanFromHomeTab(qrPicture("tdvideo://page.td/page/noSuchPage?param1=x"));
        // A second main screen and scanner are opened for this scan. The known scheme with an
        // unknown page path is handled unlike plain text: nothing starts, but the scanner
        // finishes.
        assertNull(nextStartedActivity(1500));
        assertTrue(camera.isFinishing());
    }

    // ---- Share ----

    @Test
    public void pageSharesThroughBridgeAndPickedChannelGetsTheLink() {
        MainActivity main = openMainScreen();
        final List<String> results = new ArrayList<>();
        // showSharedMenu receives a JSON object with title, text, link and imageUrl. The listener
        // stores each callback as "success json", so exactly one string per result can be checked.
        WVJsBridge.getInstance().callMethod(homeWebView(main), "DXShareModule", "showSharedMenu",
                "{\"title\":\"Course\",\"text\":\"Watch it\",\"link\":\"https://h5.example.com/c/7\","
                        + "\"imageUrl\":\"https://img.example.com/c7.png\"}",
                new WVCallBackContext.ResultListener() {
                    @Override
                    public void onResult(boolean success, String json) {
                        results.add(success + " " + json);
                    }
                });
        // A single result starting with true means the call reported success on opening the menu,
        // before any channel was picked.
        assertEquals(1, results.size());
        assertTrue(results.get(0), results.get(0).startsWith("true"));

        Dialog menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        // The menu must offer exactly these three channels in this order. channelNames reads the
        // labels through the grid's adapter.
        assertEquals(listOf("QQ", "\u5fae\u4fe1", "\u670b\u53cb\u5708"), channelNames(menu));

        pick(menu, "QQ");
        ShareFrameworkService.SharedRecord shared = ShareFrameworkService.getLastShared();
        assertNotNull("the picked channel got nothing", shared);
        // The QQ channel goes through ShareFrameworkService under qq_plugin. The bridge's text
        // field lands in content and its link lands in url.
        assertEquals("qq_plugin", shared.pluginKey);
        assertEquals("Course", shared.title);
        assertEquals("Watch it", shared.content);
        assertEquals("https://h5.example.com/c/7", shared.url);
        assertEquals("https://img.example.com/c7.png", shared.imageUrl);
        assertFalse("menu stays open after the share", menu.isShowing());
    }

    @Test
    public void answeredQuestionShareHandsItsLinkToPickedChannel() {
        // The Q&A pages open a question through the router plugin.
        MainActivity main = openMainScreen();
        // Clearing the queue makes sure the next started activity comes from the router call below
        // and not from opening the main screen.
        shadowOf(app).clearNextStartedActivities();
        // The router plugin takes a target name and its params. The listener is null because only
        // the started activity is checked.
        WVJsBridge.getInstance().callMethod(homeWebView(main), "TBUWVRouter", "invoke",
                "{\"target\":\"QuestionDetail\",\"params\":{\"questionID\":\"30001\"}}", null);
        Intent detail = nextStartedActivity(2000);
        assertEquals(ReplyActivity.class.getName(), detail.getComponent().getClassName());
        // launch builds the reply page from the router's intent. settle runs before the share
        // label is searched, so the page's content is in place.
        Activity page = launch(detail);
        settle(1000);

        // The label found by text is a child of the clickable area, so the click goes to the
        // label's parent view.
        View share = findViewWithText(page.getWindow().getDecorView(), app.getString(com.taobao.tdvideo.R.string.share), false);
        assertNotNull("no share button on the answered question", share);
        ((View) share.getParent()).performClick();

        Dialog menu = ShadowDialog.getLatestDialog();
        assertNotNull("share opened no menu", menu);
        assertTrue(menu.isShowing());
        // The second channel is expected under wechat_plugin in ShareFrameworkService. The third
        // channel, in the next test, skips the framework.
        pick(menu, "\u5fae\u4fe1");

        ShareFrameworkService.SharedRecord shared = ShareFrameworkService.getLastShared();
        assertNotNull("the picked channel got nothing", shared);
        assertEquals("wechat_plugin", shared.pluginKey);
        assertEquals("新店没有流量，第一个月应该先做什么？", shared.title);
        assertEquals("刚开店两周，每天访客不到10个。", shared.content);
        // Only the end of the share URL is compared, so the host in front of it is not fixed by
        // this test.
        assertTrue(shared.url, shared.url.endsWith("/ask/detail/share?wh_ttid=phone&questionID=cXVlc3Rpb246MzAwMDE"));
        // The question's share has no picture of its own here, and the test expects
        // Constants.DEFAULT_URL in imageUrl.
        assertEquals(Constants.DEFAULT_URL, shared.imageUrl);
    }

    @Test
    public void timelineGoesToWeChatAndBadShareDataIsRefused() {
        MainActivity main = openMainScreen();
        IWVWebView web = homeWebView(main);
        final List<String> results = new ArrayList<>();
        WVCallBackContext.ResultListener listener = new WVCallBackContext.ResultListener() {
            @Override
            public void onResult(boolean success, String json) {
                // Only the success flag is recorded, so the bad-data case can be compared with a
                // list holding just false.
                results.add(String.valueOf(success));
            }
        };

        // The timeline channel sends a web page straight to WeChat and closes the menu.
        WVJsBridge.getInstance().callMethod(web, "DXShareModule", "showSharedMenu",
                "{\"title\":\"T\",\"text\":\"D\",\"link\":\"https://h5.example.com/t\"}", listener);
        Dialog menu = ShadowDialog.getLatestDialog();
        pick(menu, "\u670b\u53cb\u5708");
        // The third channel is read from WXAPIFactory's last request. It must be a
        // SendMessageToWX.Req for the timeline scene carrying a WXWebpageObject with the bridge's
        // link, title and text.
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.getLastRequest();
        assertNotNull("WeChat got no timeline request", req);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("https://h5.example.com/t", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("T", req.message.title);
        assertEquals("D", req.message.description);
        // No imageUrl was passed to the bridge, yet thumbData must still be set.
        assertNotNull("no picture for the timeline", req.message.thumbData);
        assertNull("timeline went through the framework too", ShareFrameworkService.getLastShared());
        assertFalse(menu.isShowing());

        // Data the page cannot describe a share with: an error, and no menu.
        results.clear();
        // Input that is not JSON must produce exactly one false result.
        WVJsBridge.getInstance().callMethod(web, "DXShareModule", "showSharedMenu", "not json", listener);
        assertEquals(listOf("false"), results);
        // The latest dialog is still the earlier instance, which shows that the bad call created
        // no new menu.
        assertTrue(ShadowDialog.getLatestDialog() == menu);
    }

    // ---- helpers ----

    /**
     * Home tab → camera button → the system dialog asks for the camera, the user allows it (the
     * answer goes to the main screen, as Android sends it) → the scanner, with the picture in
     * front of the camera.
     */
    private CameraActivity scanFromHomeTab(File picture) {
        // The path is published before the scanner is created, because the scanner reads the
        // picture from this property.
        System.setProperty("camera.picture", picture.getPath());
        // Denying first sends the camera button through the permission request, which this helper
        // answers further down.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        MainActivity main = openMainScreen();
        // Drops the starts made while opening the main screen, so nextStartedActivity(0) returns
        // the permission request first.
        shadowOf(app).clearNextStartedActivities();
        main.findViewById(id("btn_camera")).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        assertNotNull("camera button asked for no permission", asked);
        assertEquals("the system dialog is not what opened", PackageManager.ACTION_REQUEST_PERMISSIONS,
                nextStartedActivity(0).getAction());
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // The grant result is delivered straight to the main activity with PERMISSION_GRANTED, as
        // the platform would deliver it. The scanner start is then expected to follow.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent scanner = nextStartedActivity(2000);
        assertNotNull("camera button opened nothing", scanner);
        assertEquals(CameraActivity.class.getName(), scanner.getComponent().getClassName());
        CameraActivity camera = launch(scanner);
        // The window system creates the preview surface.
        SurfaceView preview = (SurfaceView) camera.findViewById(id("preview_view"));
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // The callbacks are copied into a new list, so a callback that registers or removes
        // callbacks during surfaceCreated cannot disturb this loop.
        for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks())) {
            callback.surfaceCreated(holder);
        }
        return camera;
    }

    private File qrPicture(String text) throws Exception {
        // ZXing encodes the text into a 240 by 240 matrix, in which each set cell means a dark
        // module.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] pixels = new int[w * h];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Pixels are stored row by row, so (x, y) goes to y * w + x. For example, (3, 2)
                // in a 240-wide picture lands at 2 * 240 + 3 = 483.
                pixels[y * w + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
            }
        }
        return png(Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888));
    }

    private File blankPicture() throws Exception {
        int[] pixels = new int[240 * 240];
        // Every pixel is opaque white, so the picture contains no dark module and no code can be
        // found in it.
        java.util.Arrays.fill(pixels, 0xffffffff);
        return png(Bitmap.createBitmap(pixels, 240, 240, Bitmap.Config.ARGB_8888));
    }

    private File png(Bitmap bitmap) throws Exception {
        // newFile creates a new, uniquely named empty file inside the temporary folder.
        File file = tmp.newFile();
        FileOutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality value of 100 has no effect. The assertion fails the
            // test if compress reports false, and the finally block closes the stream in both
            // cases.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        } finally {
            out.close();
        }
        return file;
    }

    private static IWVWebView homeWebView(MainActivity main) {
        ViewGroup frame = (ViewGroup) main.findViewById(id("browser_fragment_layout"));
        // Takes the frame's last child as the home page's web view. The cast throws if that child
        // is not an IWVWebView.
        return (IWVWebView) frame.getChildAt(frame.getChildCount() - 1);
    }

    private static List<String> channelNames(Dialog menu) {
        GridView grid = (GridView) menu.findViewById(id("share_menu_grid"));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // A null convertView makes the adapter build a fresh item view, so the labels can be
            // read without the grid being laid out.
            View item = grid.getAdapter().getView(i, null, grid);
            names.add(((TextView) item.findViewById(id("plugin_name"))).getText().toString());
        }
        return names;
    }

    /** Taps the menu's channel of that name, as a person would. */
    private static void pick(Dialog menu, String name) {
        GridView grid = (GridView) menu.findViewById(id("share_menu_grid"));
        // indexOf gives -1 for a name that is not in the menu, and the next assertion turns that
        // into a failure naming the channel.
        int position = channelNames(menu).indexOf(name);
        assertTrue("no channel " + name, position >= 0);
        View item = grid.getAdapter().getView(position, null, grid);
        // performItemClick calls the grid's item click listener with the adapter's own id for that
        // position, as a tap on that cell would.
        grid.performItemClick(item, position, grid.getAdapter().getItemId(position));
        // Lets the work started by the pick run before the caller reads the recorders or the
        // dialog state.
        settle(200);
    }

    private static List<String> listOf(String... values) {
        // Returns a fixed-size list, which compares equal to any List holding the same strings in
        // the same order.
        return java.util.Arrays.asList(values);
    }
}
