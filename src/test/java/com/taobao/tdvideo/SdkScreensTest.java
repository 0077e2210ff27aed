package com.taobao.tdvideo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.webkit.WebView;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import com.ali.user.mobile.login.ui.UrlTokenLogin;
import com.ali.user.mobile.ui.widget.AUInputBox;
import com.cyrarex.kaka.decode.DecodeResult;
import com.cyrarex.kakalib.KakaLibScanController;
import com.cyrarex.kakalib.api.beans.TBBarcodeResult;
import com.cyrarex.kakalib.posterscanning.KakaLibPosterDecodeManager;
import com.cyrarex.kakalib.posterscanning.KakaLibPosterScanningResActivity;
import com.cyrarex.kakalib.posterscanning.KakaLibScanningModel;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.taobao.login4android.Login;
import com.taobao.top.android.TopAndroidClient;
import com.taobao.top.android.auth.AccessToken;
import com.taobao.top.android.auth.AuthActivity;
import com.taobao.top.android.auth.AuthError;
import com.taobao.top.android.auth.AuthException;
import com.taobao.top.android.auth.AuthorizeListener;
import com.taobao.top.android.comm.Event;
import com.taobao.top.android.comm.EventHandlerAdapter;
import com.taobao.top.android.comm.EventHandlerManager;
import com.taobao.top.android.comm.EventStore;
import com.taobao.top.android.comm.Event$Type;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.taobao.tdvideo.AppTestSupport.findView;
import static com.taobao.tdvideo.AppTestSupport.findViewWithText;
import static com.taobao.tdvideo.AppTestSupport.launch;
import static com.taobao.tdvideo.AppTestSupport.nearestViewWithClickListener;
import static com.taobao.tdvideo.AppTestSupport.nextStartedActivity;
import static com.taobao.tdvideo.AppTestSupport.settle;
import static com.taobao.tdvideo.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vendor SDK screens and handlers in the manifest, started as Android starts them with the
 * extras their code reads: the account SDK's login, web and registration screens, the gallery's
 * image viewer, Xiaomi push's help screen, the kaka scan screens (bar code, express and link
 * lookups answered by the gateway replacement) and the TOP SDK's event delegate screen, event
 * receiver and OAuth screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkScreensTest {

    @BeforeClass
    public static void gateway() {
        AppTestSupport.startGateway();
    }

    @AfterClass
    public static void stop() {
        AppTestSupport.stopGateway();
    }

    @After
    public void afterEach() {
        AppTestSupport.signOut();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static Intent screen(String cls) {
        return new Intent().setClassName(app(), cls);
    }

    private static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    private static String loadedUrl(Activity a) {
        WebView web = findView(root(a), WebView.class, false);
        assertNotNull("no web view on " + a, web);
        return shadowOf(web).getLastLoadedUrl();
    }

    private static void tap(View root, String text) {
        View v = findViewWithText(root, text, true);
        assertNotNull("no \"" + text + "\" in " + visibleTexts(root), v);
        nearestViewWithClickListener(v).performClick();
        settle(300);
    }

    // ---- account SDK ----

    /** The account screen shows the login page; its button signs the user in and closes the screen. */
    @Test
    public void accountScreenSignsIn() {
        Activity account = launch(screen("com.ali.user.mobile.login.ui.UserAccountActivity"));
        tap(root(account), "登录");
        assertTrue(Login.checkSessionValid());
        assertEquals(System.getProperty("login.user", "tester"), Login.getNick());
        assertTrue(account.isFinishing());

        // Back cancels the login: a local "cancel" broadcast, and the screen closes.
        final List<String> heard = new ArrayList<>();
        LocalBroadcastManager.getInstance(app()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent.getAction());
            }
        }, new IntentFilter("com.ali.user.sdk.login.CANCEL"));
        Activity again = launch(screen("com.ali.user.mobile.login.ui.UserAccountActivity"));
        again.onBackPressed();
        settle(100);
        assertEquals(1, heard.size());
        assertTrue(again.isFinishing());
    }

    /**
     * The account web screens load the page they are given; the verification page (PlaceHolder)
     * gets the bridge callback added, and reaching the bridge hands its parameters and the token
     * back to the opener.
     */
    @Test
    public void accountWebScreensLoadTheirPages() {
        UrlTokenLogin.resetLoginFlag();
        Activity holder = launch(screen("com.ali.user.mobile.login.ui.PlaceHolderActivity")
                .putExtra("UrlKey", "https://login.example.com/verify.htm?from=login")
                .putExtra("token", "tk1").putExtra("scene", "login"));
        assertEquals("https://login.example.com/verify.htm?from=login&callback=https://www.alipay.com/webviewbridge",
                loadedUrl(holder));
        WebView web = findView(root(holder), WebView.class, false);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "https://www.alipay.com/webviewbridge?action=loginAfterVerify&havana_iv_token=iv9"));
        assertTrue(holder.isFinishing());
        Intent result = shadowOf(holder).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(holder).getResultCode());
        assertEquals("iv9", result.getStringExtra("havana_iv_token"));
        assertEquals("tk1", result.getStringExtra("token"));
        // Any other link stays in the page.
        Activity other = launch(screen("com.ali.user.mobile.login.ui.PlaceHolderActivity")
                .putExtra("UrlKey", "https://login.example.com/verify.htm"));
        WebView web2 = findView(root(other), WebView.class, false);
        assertFalse(shadowOf(web2).getWebViewClient().shouldOverrideUrlLoading(web2, "https://login.example.com/next.htm"));
        assertFalse(other.isFinishing());

        Activity html = launch(screen("com.ali.user.mobile.webview.HtmlActivity")
                .putExtra("title", "用户协议").putExtra("url", "https://login.example.com/agreement.htm"));
        assertTrue(visibleTexts(root(html)).contains("用户协议"));
        assertEquals("https://login.example.com/agreement.htm", loadedUrl(html));

        Activity wv = launch(screen("com.ali.user.mobile.webview.WindVaneWebViewActivity")
                .putExtra("url", "https://login.example.com/iv.htm").putExtra("securityId", "s1"));
        assertEquals("https://login.example.com/iv.htm", loadedUrl(wv));
        // a link to the bridge's site is no bridge call
        WebView web3 = findView(root(wv), WebView.class, false);
        shadowOf(web3).getWebViewClient().shouldOverrideUrlLoading(web3, "https://www.alipay.com/");
        assertFalse(wv.isFinishing());
    }

    /**
     * Registration: the SMS screen's back closes it; the password screen's help button opens the
     * help page, its confirm is enabled once a password is typed, and with no account server in
     * this build the failed registration enables it again.
     */
    @Test
    public void registerScreens() {
        Activity sms = launch(screen("com.ali.user.mobile.register.ui.AliUserRegisterSMSActivity"));
        assertTrue(visibleTexts(root(sms)).contains("获取验证码"));
        tap(root(sms), "<");
        assertTrue(sms.isFinishing());

        Activity pwd = launch(screen("com.ali.user.mobile.register.ui.AliUserRegisterSetLoginPassword")
                .putExtra("token", "reg1").putExtra("mobileno", "13800000000"));
        tap(root(pwd), "?");
        Intent help = nextStartedActivity(1000);
        assertEquals("com.ali.user.mobile.webview.WebViewActivity", help.getComponent().getClassName());
        assertTrue(help.getStringExtra("UrlKey").contains("from=n_registration_inputpassword"));
        View confirm = pwd.findViewById(AppTestSupport.id("comfirmSetting"));
        assertFalse("no password yet", confirm.isEnabled());
        ((AUInputBox) pwd.findViewById(AppTestSupport.id("payPasswordInput"))).getEtContent().setText("pass1234");
        assertTrue(confirm.isEnabled());
        confirm.performClick();
        settle(1000);
        assertTrue(confirm.isEnabled());
        assertFalse(pwd.isFinishing());
    }

    // ---- gallery image viewer, Xiaomi push help ----

    @Test
    public void imageViewerAndPushHelp() {
        // The viewer pages through the pictures it is given, from the given one; the title follows the page.
        ArrayList<MediaBean> pictures = new ArrayList<>();
        for (String name : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
            pictures.add(new MediaBean("/sdcard/DCIM/" + name));
        }
        Activity viewer = launch(screen("cn.finalteam.rxgalleryfinal.ui.activity.ImageViewerActivity")
                .putParcelableArrayListExtra("cn.finalteam.rxgalleryfinal.MediaList", pictures)
                .putExtra("cn.finalteam.rxgalleryfinal.PagePosition", 1));
        ViewPager pager = findView(root(viewer), ViewPager.class, true);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(visibleTexts(root(viewer)).toString(), visibleTexts(root(viewer)).contains("第2/3张"));
        pager.setCurrentItem(2);
        assertTrue(visibleTexts(root(viewer)).contains("第3/3张"));
        // Nothing given: an empty viewer.
        Activity empty = launch(screen("cn.finalteam.rxgalleryfinal.ui.activity.ImageViewerActivity"));
        assertTrue(visibleTexts(root(empty)).contains("第1/0张"));

        // The push service wakes the app through the help screen, which hands the intent on and closes.
        Activity help = launch(screen("com.xiaomi.mipush.sdk.help.HelpActivity"));
        assertTrue(help.isFinishing());
    }

    // ---- kaka scan ----

    @Test
    public void kakaWebAndProductScreens() {
        Activity web = launch(screen("com.cyrarex.kakalib.KakaLibWebActivity")
                .setData(Uri.parse("https://s.m.taobao.com/h5?q=book")));
        assertEquals("https://s.m.taobao.com/h5?q=book", loadedUrl(web));

        TBBarcodeResult product = new TBBarcodeResult();
        product.setBarcode("6901234567892");
        product.setTitle("电商运营实战手册");
        product.setKeyword("电商运营");
        product.setOffline("59.00");
        Activity shown = launch(screen("com.cyrarex.kakalib.KakaLibProductResultActivity")
                .putExtra("KEY_OF_PRODUCT", product));
        View card = findViewWithText(root(shown), "电商运营实战手册\n线下价格：59.00", true);
        assertNotNull(visibleTexts(root(shown)).toString(), card);
        nearestViewWithClickListener(card).performClick();
        Intent search = nextStartedActivity(1000);
        assertNotNull(search);
        assertTrue(search.toString(), String.valueOf(search.getData()).endsWith("q=" + Uri.encode("电商运营")));

        // Without a product there is nothing to show.
        assertTrue(launch(screen("com.cyrarex.kakalib.KakaLibProductResultActivity")).isFinishing());
    }

    /** The scan screen puts its scanner in; a bar code, an express number and a link are looked up on the gateway. */
    @Test
    public void kakaScanLooksUpCodes() throws Exception {
        FragmentActivity scan = launch(screen("com.cyrarex.kakalib.CaptureBarcodeActivity"));
        settle(300);
        Object fragment = scan.getSupportFragmentManager().findFragmentByTag("scanFragment");
        assertNotNull(fragment);
        Field f = fragment.getClass().getDeclaredField("scanController");
        f.setAccessible(true);
        KakaLibScanController controller = (KakaLibScanController) f.get(fragment);

        // A 13-digit code with a leading 0 is looked up without it.
        String bar = decode(controller, 0, "0690123456789");
        assertTrue(bar, bar.startsWith("690123456789|淘宝大学 电商运营实战手册\n线下价格：59.0"));
        assertEquals("6901234567893|未找到该商品", decode(controller, 0, "6901234567893"));
        // a product on sale nowhere yet has no prices
        assertEquals("6901234500009|淘宝大学 直播运营手册（预售）\n线下价格：\n网上最低价：", decode(controller, 0, "6901234500009"));
        assertEquals("快递单号 YT1234567890123|2026-12-13 09:12 杭州分拨中心 已揽收\n"
                + "2026-12-14 18:40 上海转运中心 运输中\n2026-12-15 10:05 上海浦东 已签收",
                decode(controller, 2, "YT1234567890123"));
        assertEquals("快递单号 YT0000000000000|暂无物流信息", decode(controller, 2, "YT0000000000000"));

        ShadowToast.reset();
        decode(controller, 1, "http://phish.example.net/login");
        assertEquals("该网址可能不安全，请谨慎访问", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        decode(controller, 1, "http://shop.example.com/item.htm");
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** A bar code in front of the camera (the picture "camera.picture" names) is read and its product shown. */
    @Test
    public void kakaScanReadsBarCodeFromCamera() throws Exception {
        BitMatrix code = new Code128Writer().encode("690123456789", BarcodeFormat.CODE_128, 400, 160);
        Bitmap bitmap = Bitmap.createBitmap(code.getWidth(), code.getHeight(), Bitmap.Config.ARGB_8888);
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                bitmap.setPixel(x, y, code.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        File picture = File.createTempFile("barcode", ".png");
        picture.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(picture)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
        System.setProperty("camera.picture", picture.getPath());
        try {
            FragmentActivity scan = launch(screen("com.cyrarex.kakalib.CaptureBarcodeActivity"));
            // The window system creates the preview surface.
            SurfaceView preview = findView(root(scan), SurfaceView.class, false);
            for (SurfaceHolder.Callback c : new ArrayList<>(shadowOf(preview).getFakeSurfaceHolder().getCallbacks())) {
                c.surfaceCreated(preview.getHolder());
            }
            assertEquals("690123456789|淘宝大学 电商运营实战手册\n线下价格：59.0\n网上最低价：45.5", answerDialog());
        } finally {
            System.clearProperty("camera.picture");
        }
    }

    /** Hands the scanner's result processor a decoded code; answers "title|message" of the dialog it ends with. */
    private static String decode(KakaLibScanController controller, int type, String code) {
        DecodeResult r = new DecodeResult();
        r.type = type;
        r.strCode = code;
        controller.getCurrentPreviewDecodeFlow().getDecodeResultProcesser().handleDecodeResult(r, null);
        return answerDialog();
    }

    /** Waits (bounded) for the answer dialog; answers its "title|message" and closes it, or null when none came. */
    private static String answerDialog() {
        long end = System.currentTimeMillis() + 5000;
        Dialog d;
        do {
            settle(100);
            d = ShadowDialog.getLatestDialog();
        } while (!answered(d) && System.currentTimeMillis() < end);
        if (!answered(d)) {
            return null;
        }
        String text = shadowOf((AlertDialog) d).getTitle() + "|" + shadowOf((AlertDialog) d).getMessage();
        d.dismiss();
        settle(100);
        return text;
    }

    /** An answer dialog (not the waiting one) is up. */
    private static boolean answered(Dialog d) {
        return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
    }

    /** The poster result screen lays out the poster's actions from its JSON; without a poster it closes. */
    @Test
    public void kakaPosterScreen() {
        String json = "{\"card\":{\"cardNo\":5,\"content\":\"{\\\"imgId\\\":\\\"p1\\\",\\\"title\\\":\\\"海报\\\","
                + "\\\"actionList\\\":[{\\\"cycle\\\":0,\\\"time\\\":0,\\\"delay\\\":0,\\\"x\\\":0,\\\"y\\\":568,"
                + "\\\"action\\\":\\\"tit:新品上市\\\"}]}\"}}";
        KakaLibScanningModel model = new KakaLibScanningModel();
        model.shouldUnzipFromJson = true;
        model.json = json;
        Activity poster = launch(screen("com.cyrarex.kakalib.posterscanning.KakaLibPosterScanningResActivity")
                .putExtra("kakaPosterScanningModel", model));
        assertFalse(poster.isFinishing());
        assertTrue(visibleTexts(root(poster)).toString(), visibleTexts(root(poster)).contains("新品上市"));

        // Back from a link the user tapped, the poster (it has no back picture) stays; closing it
        // hands the caller the poster screen's result code.
        KakaLibScanningModel again = new KakaLibScanningModel();
        again.shouldUnzipFromJson = true;
        again.json = json;
        ActivityController<KakaLibPosterScanningResActivity> shown = Robolectric.buildActivity(
                KakaLibPosterScanningResActivity.class, new Intent().putExtra("kakaPosterScanningModel", again)).setup();
        shown.pause().stop().restart().start().resume();
        assertFalse(shown.get().isFinishing());
        shown.get().finish();
        assertEquals(KakaLibPosterDecodeManager.KAKALIB_ACTIVITY_RESULT_CODE, shadowOf(shown.get()).getResultCode());
        shown.pause().stop().destroy();

        KakaLibScanningModel broken = new KakaLibScanningModel();
        broken.shouldUnzipFromJson = true;
        broken.json = "{\"card\":null}";
        assertTrue(launch(screen("com.cyrarex.kakalib.posterscanning.KakaLibPosterScanningResActivity")
                .putExtra("kakaPosterScanningModel", broken)).isFinishing());
    }

    /** A movie poster with two videos keeps the background picture it came with. */
    @Test
    public void kakaMoviePosterWithTwoVideosKeepsItsBackground() throws Exception {
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(new File(app().getFilesDir(), KakaLibPosterDecodeManager.PosterBgName))) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        String vid = "{\\\"cycle\\\":0,\\\"time\\\":0,\\\"delay\\\":0,\\\"x\\\":0,\\\"y\\\":0,"
                + "\\\"pics\\\":[\\\"http://127.0.0.1:1/play.png\\\"],\\\"action\\\":\\\"vid:http://v.example.com/1.mp4\\\"}";
        KakaLibScanningModel model = new KakaLibScanningModel();
        model.shouldUnzipFromJson = true;
        model.json = "{\"card\":{\"cardNo\":5,\"content\":\"{\\\"imgId\\\":\\\"p1\\\",\\\"title\\\":\\\"海报\\\","
                + "\\\"actionList\\\":[" + vid + "," + vid + "]}\"}}";
        Activity poster = launch(screen("com.cyrarex.kakalib.posterscanning.KakaLibPosterScanningResActivity")
                .putExtra("kakaPosterScanningModel", model));
        assertFalse(poster.isFinishing());
        BitmapDrawable background = (BitmapDrawable) poster.findViewById(AppTestSupport.id("layout_posterscanning_actioncontainer")).getBackground();
        assertEquals("not the poster's picture", 64, background.getBitmap().getWidth());
    }

    // ---- TOP SDK ----

    /** Records what the app's event handler is handed. */
    static class Recorder extends EventHandlerAdapter {
        final List<String> seen = new ArrayList<>();

        @Override
        protected void doHandleItemDetail(Context context, Long userId, String iid, String chatNick, String pageName,
                AccessToken at, Event event) {
            seen.add("item " + userId + " " + iid + " " + chatNick + " " + (at == null ? null : at.getValue()));
        }

        @Override
        protected void doHandleSSOResult(Context context, String ssoResult) {
            seen.add("sso " + ssoResult);
        }
    }

    /**
     * The delegate screen and the broadcast receiver turn a platform call (command in the extras
     * or the link, or an SSO answer naming a stored SSO event) into an event for the registered handler.
     */
    @Test
    public void topDelegateScreenAndReceiverDispatchEvents() {
        Recorder recorder = new Recorder();
        EventHandlerManager.getInstance().registerEventHandler(Event$Type.ITEM_DETAIL, recorder);
        EventHandlerManager.getInstance().registerEventHandler(Event$Type.SSO_RESULT, recorder);

        Activity delegate = launch(screen("com.taobao.top.android.comm.DelegateActivity")
                .setData(Uri.parse("top23000001://event?command=ITEM_DETAIL"))
                .putExtra("iid", "5001").putExtra("uid", "2001").putExtra("chatNick", "tester")
                .putExtra("authString", "{\"access_token\":\"at1\",\"taobao_user_id\":\"2001\"}"));
        assertTrue(delegate.isFinishing());
        assertEquals("item 2001 5001 tester at1", recorder.seen.get(0));

        Event sso = new Event();
        sso.setType(Event$Type.SSO);
        String state = EventStore.saveEvent(sso);
        app().sendBroadcast(toReceiver()
                .setData(Uri.parse("top23000001://sso#access_token=at2&state=" + state)));
        settle(200);
        assertEquals("sso access_token=at2&state=" + state, recorder.seen.get(1));
        assertNull("the answered SSO event is forgotten", EventStore.getEvent(state));

        // An unknown command, and an SSO answer whose event is unknown, reach no handler.
        launch(screen("com.taobao.top.android.comm.DelegateActivity")
                .setData(Uri.parse("top23000001://event?command=NO_SUCH")));
        app().sendBroadcast(toReceiver()
                .setData(Uri.parse("top23000001://sso#access_token=at3&state=" + state)));
        settle(200);
        assertEquals(2, recorder.seen.size());
    }

    /** A platform event sent to the app's TOP SDK receiver. */
    private static Intent toReceiver() {
        return new Intent("com.taobao.top.android.broadcast.event")
                .setClassName(app(), "com.taobao.top.android.comm.SDKDelegateReceiver");
    }

    /** The app's OAuth screen of the TOP SDK: the redirect's token is stored for its user, an error is reported. */
    public static class OAuthScreen extends AuthActivity implements AuthorizeListener {
        static final TopAndroidClient CLIENT = new TopAndroidClient(RuntimeEnvironment.getApplication(), "23000001", "secret");
        final List<String> outcome = new ArrayList<>();

        @Override
        protected AuthorizeListener getAuthorizeListener() {
            return this;
        }

        @Override
        protected TopAndroidClient getTopAndroidClient() {
            return CLIENT;
        }

        @Override
        public void onComplete(AccessToken accessToken) {
            outcome.add("token " + accessToken.getValue());
        }

        @Override
        public void onError(AuthError error) {
            outcome.add("error " + error.getError() + " " + error.getErrorDescription());
        }

        @Override
        public void onAuthException(AuthException e) {
            outcome.add("exception");
        }
    }

    @Test
    public void topAuthScreenStoresToken() {
        OAuthScreen ok = Robolectric.buildActivity(OAuthScreen.class, new Intent().setData(Uri.parse(
                "top23000001://authorize#access_token=at9&expires_in=3600&taobao_user_id=2001&taobao_user_nick=tester")))
                .setup().get();
        assertEquals("[token at9]", ok.outcome.toString());
        AccessToken stored = OAuthScreen.CLIENT.getAccessToken(2001L);
        assertEquals("at9", stored.getValue());
        assertEquals(Long.valueOf(3600), stored.getExpiresIn());
        assertNotNull(stored.getStartDate());

        OAuthScreen refused = Robolectric.buildActivity(OAuthScreen.class, new Intent().setData(Uri.parse(
                "top23000001://authorize?error=access_denied&error_description=denied"))).setup().get();
        assertEquals("[error access_denied denied]", refused.outcome.toString());

        OAuthScreen empty = Robolectric.buildActivity(OAuthScreen.class, new Intent().setData(Uri.parse(
                "top23000001://authorize"))).setup().get();
        assertEquals("[exception]", empty.outcome.toString());
    }
}
