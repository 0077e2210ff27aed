/*
 * Checks under Robolectric how the app opens web pages. UrlHelper.openUrl sends links either by an
 * implicit route intent resolved through the manifest or by an explicit HybridActivity intent with
 * a url extra. MainActivity forwards a link given as its data, and the splash ad tap opens
 * AppointWebActivity. Each test moves between screens with AppTestSupport's launch,
 * nextStartedActivity and settle, and reads the WebView's state through its shadow. The last test
 * binds the activity_hybrid layout straight to a HybridViewModel with no hybrid screen running.
 */
package com.taobao.tdvideo.ui.hybrid;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taobao.tdvideo.AppTestSupport;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.UrlHelper;
import com.taobao.tdvideo.databinding.ActivityHybridBinding;
import com.taobao.tdvideo.main.MainActivity;
import com.taobao.tdvideo.splash.AppointWebActivity;
import com.taobao.tdvideo.splash.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.taobao.tdvideo.AppTestSupport.findView;
import static com.taobao.tdvideo.AppTestSupport.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Opening a page by URL in the hybrid screen, and the splash's ad page. */
@RunWith(RobolectricTestRunner.class)
public class HybridPageTest {

    /**
     * One gateway serves every test in the class; stop() shuts it down after the last test has
     * run.
     */
    @BeforeClass
    public static void gateway() {
        AppTestSupport.startGateway();
    }

    @AfterClass
    public static void stop() {
        AppTestSupport.stopGateway();
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The web view shown on the screen. */
    private static WebView shownWebView(Activity a) {
        return findView(root(a), WebView.class, true);
    }

    private static View root(Activity a) {
        // The decor view holds the action bar as well as the content, so searches from it cover
        // the whole window.
        return a.getWindow().getDecorView();
    }

    /** The action bar's back arrow (the one the hybrid layout includes). */
    private static boolean backArrowShown(Activity a) {
        // This walks a fixed nesting: the fragment's parent holds the action bar as child 0, and
        // its first child's first child is the back arrow. A change to that layout makes the casts
        // fail or picks the wrong view.
        View bar = a.findViewById(id("browser_fragment_layout"));
        ViewGroup page = (ViewGroup) bar.getParent();
        View actionBar = page.getChildAt(0);
        return ((ViewGroup) ((ViewGroup) actionBar).getChildAt(0)).getChildAt(0).isShown();
    }

    @Test
    public void httpUrlOpensInHybridScreenByItsManifestRoute() {
        MainActivity main = AppTestSupport.openMainScreen();
        String url = "https://h5.example.com/lesson.html?title=%E8%AF%BE%E7%A8%8B&id=7";
        // openUrl answers true only when it started a screen; the locator test below shows the
        // false cases.
        assertTrue(UrlHelper.openUrl(main, url));
        Intent opened = AppTestSupport.nextStartedActivity(1000);
        // The data is the fixed route, not the page URL, yet the URL still reaches the page, as
        // the loaded-URL check further down shows.
        assertEquals(Uri.parse("tdvideo://page.td/openHybrid"), opened.getData());
        // no class named: Android finds the screen by the manifest's intent filter
        assertNull(opened.getComponent());
        // Flags 0 resolve the bare intent against the manifest of the app under test, as the
        // system would.
        ResolveInfo target = app().getPackageManager().resolveActivity(opened, 0);
        assertNotNull("nothing handles " + opened.getData(), target);
        assertEquals(HybridActivity.class.getName(), target.activityInfo.name);
        // the route is the app's own: other apps can't start the screen without its extras
        assertFalse(target.activityInfo.exported);

        // The copy keeps the route intent's extras; only the resolved class is added so the test
        // can launch it.
        Activity hybrid = AppTestSupport.launch(new Intent(opened).setClassName(app(), target.activityInfo.name));
        WebView page = shownWebView(hybrid);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
        assertTrue(page.getSettings().getUserAgentString().endsWith(" AliApp(TBU/4.1.3) taobaodaxue"));
        // Texts are gathered from the whole window, so a title shown in the action bar counts.
        List<String> texts = AppTestSupport.visibleTexts(root(hybrid));
        assertTrue(texts.toString(), texts.contains("课程"));
        assertTrue(backArrowShown(hybrid));

        // back goes through the page's own history first, then closes the screen
        shadowOf(page).setCanGoBack(true);
        // With canGoBack true, one back press calls goBack once and the screen stays open. With it
        // false, the next press finishes the screen.
        hybrid.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertFalse(hybrid.isFinishing());
        shadowOf(page).setCanGoBack(false);
        hybrid.onBackPressed();
        assertTrue(hybrid.isFinishing());
    }

    @Test
    public void linkGivenToMainScreenOpensHybridScreenThroughTheLocator() {
        String url = "https://h5.example.com/topic.html?a=1&b=2";
        // The link arrives as MainActivity's data, with no openUrl call from the test.
        AppTestSupport.launch(new Intent(app(), MainActivity.class).setData(Uri.parse(url)));
        Intent opened = AppTestSupport.nextStartedActivity(1000);
        assertNotNull("main screen opened nothing for " + url, opened);
        assertEquals(HybridActivity.class.getName(), opened.getComponent().getClassName());

        Activity hybrid = AppTestSupport.launch(opened);
        // the whole link, its own query included, reaches the page
        assertEquals(url, shadowOf(shownWebView(hybrid)).getLastLoadedUrl());
        // 详情 is the title this page shows; the pay check below uses its absence to tell that the
        // action bar is hidden.
        assertTrue(AppTestSupport.visibleTexts(root(hybrid)).contains("详情"));
        assertTrue(backArrowShown(hybrid));
    }

    @Test
    public void locatorRoutesOnlyKnownPagesWithTheirParameters() {
        MainActivity main = AppTestSupport.openMainScreen();
        // The param1 query value becomes the url extra of an explicit HybridActivity intent.
        assertTrue(UrlHelper.openUrl(main, "tdvideo://page.td/page/openHybrid?param1=https://h5.example.com/x.html"));
        Intent opened = AppTestSupport.nextStartedActivity(1000);
        assertEquals(HybridActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://h5.example.com/x.html", opened.getStringExtra("url"));

        // a page the table does not name, the hybrid page without its required URL, another scheme
        assertFalse(UrlHelper.openUrl(main, "tdvideo://page.td/page/nosuchpage?param1=https://h5.example.com/"));
        // Each of these four calls returns false, and the check below confirms none of them
        // started anything within 300 ms.
        assertFalse(UrlHelper.openUrl(main, "tdvideo://page.td/page/openHybrid"));
        assertFalse(UrlHelper.openUrl(main, "ftp://files.example.com/a"));
        assertFalse(UrlHelper.openUrl(main, ""));
        assertNull(AppTestSupport.nextStartedActivity(300));

        // order pages get their fixed title
        assertTrue(UrlHelper.openUrl(main, "https://h5.example.com/order.html?id=3"));
        // The started intent is handed to the helper, which gives back the shown hybrid screen.
        Activity order = AppTestSupport.showInHybridScreen(AppTestSupport.nextStartedActivity(1000));
        assertTrue(AppTestSupport.visibleTexts(root(order)).contains("订单页面"));
        // pay pages are shown without the action bar
        assertTrue(UrlHelper.openUrl(main, "https://h5.example.com/alipay/pay.html"));
        Activity pay = AppTestSupport.showInHybridScreen(AppTestSupport.nextStartedActivity(1000));
        assertFalse(AppTestSupport.visibleTexts(root(pay)).contains("详情"));
    }

    @Test
    public void splashAdTapOpensTheAdPage() {
        // setup() runs the splash through create, start and resume.
        ActivityController<SplashActivity> splashScreen = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = splashScreen.get();
        View cover = splash.findViewById(id("activity_splash_cover"));
        // The ad picture gets its click listener later, so this polls up to 50 times at 100 ms,
        // about five seconds.
        for (int i = 0; i < 50 && !cover.hasOnClickListeners(); i++) {
            AppTestSupport.settle(100);
        }
        assertTrue("the ad picture never became tappable", cover.hasOnClickListeners());
        cover.performClick();
        Intent opened = AppTestSupport.nextStartedActivity(1000);
        assertEquals(AppointWebActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The finished splash is taken through pause, stop and destroy, as the system would do
        // after finish().
        splashScreen.pause().stop().destroy();

        AppointWebActivity ad = AppTestSupport.launch(opened);
        WebView page = shownWebView(ad);
        assertEquals("https://h5.example.com/activity/spring.html", shadowOf(page).getLastLoadedUrl());
        View mask = ad.findViewById(id("fragment_home_news_mask"));
        assertTrue(mask.isShown());
        // Robolectric's WebView loads nothing, so the page-finished callback is called by hand;
        // the mask hides only after it.
        shadowOf(page).getWebViewClient().onPageFinished(page, "https://h5.example.com/activity/spring.html");
        assertFalse(mask.isShown());
        // the splash, closed by the tap, no longer opens the main screen when its countdown ends
        AppTestSupport.settle(6000);
        assertNull(AppTestSupport.nextStartedActivity(0));
    }

    /** The earlier container's layout, activity_hybrid, binds through the mapper to the container's view model. */
    @Test
    public void hybridLayoutFollowsTheViewModel() {
        // A plain Activity stands in as host, carrying the url extra a hybrid page would get.
        Intent page = new Intent(app(), Activity.class).putExtra("url", "https://h5.example.com/a.html");
        Activity host = Robolectric.buildActivity(Activity.class, page).setup().get();
        ActivityHybridBinding binding = DataBindingUtil.setContentView(host, R.layout.activity_hybrid);
        HybridViewModel model = new HybridViewModel(null);
        model.title.set("课程");
        binding.setViewModel(model);
        binding.executePendingBindings();
        assertEquals("课程", binding.titleText.getText().toString());
        // The back button stays hidden until showBack is set true.
        assertFalse(binding.backButton.isShown());

        model.showBack.set(true);
        binding.executePendingBindings();
        assertTrue(binding.backButton.isShown());

        // the right icon shares the page as the share button does: the share menu opens
        binding.avatarImage.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // With the toolbar container hidden, the back button still finishes the host when clicked.
        model.hideToolbar.set(true);
        binding.executePendingBindings();
        assertFalse(binding.toolbarContainer.isShown());
        binding.backButton.performClick();
        assertTrue(host.isFinishing());
    }
}
