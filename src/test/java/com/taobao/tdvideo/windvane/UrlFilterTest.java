package com.taobao.tdvideo.windvane;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taobao.login4android.Login;
import com.taobao.tdvideo.AppTestSupport;
import com.taobao.tdvideo.ui.hybrid.HybridActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Links followed inside an H5 page: the app's URL filter decides where each one goes. */
@RunWith(RobolectricTestRunner.class)
public class UrlFilterTest {

    private WebView page;

    /** The session lives in a static: leave no user signed in for the next test. */
    @After
    public void signOut() {
        AppTestSupport.signOut();
    }

    @BeforeClass
    public static void gateway() {
        AppTestSupport.startGateway();
    }

    @AfterClass
    public static void stop() {
        AppTestSupport.stopGateway();
    }

    @Before
    public void openPage() {
        AppTestSupport.signOut();
        Activity screen = AppTestSupport.openH5PageInHybridScreen("https://h5.example.com/wendao/index.html");
        page = AppTestSupport.findView(screen.getWindow().getDecorView(), WebView.class, false);
        assertNotNull(page);
    }

    /** The page follows a link: WebView asks its client whether the app takes it (true) or the page loads it. */
    @SuppressWarnings("deprecation")
    private boolean follow(String url) {
        WebViewClient client = shadowOf(page).getWebViewClient();
        boolean taken = client.shouldOverrideUrlLoading(page, url);
        AppTestSupport.settle(300);
        return taken;
    }

    @Test
    public void loginPageSignsInNativelyThenReloadsThePage() {
        assertTrue(follow("https://login.m.example.com/login.htm?redirectURL=https%3A%2F%2Fh5.example.com%2Fwendao"));
        assertTrue("the native sign-in did not run", Login.checkSessionValid());
        assertEquals(1, shadowOf(page).getReloadInvocations());
        assertNull(AppTestSupport.nextStartedActivity(0));

        // already signed in: the page is just reloaded
        assertTrue(follow("https://login.m.example.com/login.html?redirectURL=x"));
        assertEquals(2, shadowOf(page).getReloadInvocations());
    }

    @Test
    public void linksGoByTheirScheme() {
        // the app's own links open the app's screens
        assertTrue(follow("tdvideo://page.td/page/openHybrid?param1=https://h5.example.com/b.html"));
        Intent inApp = AppTestSupport.nextStartedActivity(500);
        assertEquals(HybridActivity.class.getName(), inApp.getComponent().getClassName());
        assertEquals("https://h5.example.com/b.html", inApp.getStringExtra("url"));

        // other schemes go to whichever outside app handles them
        assertTrue(follow("weixin://dl/chat?id=5"));
        Intent outside = AppTestSupport.nextStartedActivity(500);
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("weixin://dl/chat?id=5", outside.getDataString());
        assertTrue(outside.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(outside.getComponent());
        assertTrue((outside.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        // web links load in the page itself
        assertFalse(follow("https://h5.example.com/next.html"));
        assertNull(AppTestSupport.nextStartedActivity(0));
        assertFalse(Login.checkSessionValid());
    }
}
