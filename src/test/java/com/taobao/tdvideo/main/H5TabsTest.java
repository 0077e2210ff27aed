/*
 * Checks the main screen's web-page tabs under Robolectric against the shared test gateway.
 * showTab clicks a tab button and returns the visible fragment. pageFinished and onReceivedError
 * are fed to the web view's client by hand, and pullDown combines a synthetic drag with the
 * spinner's animation end. Reload and URL checks read ShadowWebView's reload counter and last
 * loaded URL, so each step compares a count taken before an action with the count after it.
 */
package com.taobao.tdvideo.main;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.taobao.tdvideo.AppTestSupport;
import com.taobao.tdvideo.common.ui.activity.TDSwipeRefreshLayout;
import com.taobao.tdvideo.ma.CameraActivity;
import com.taobao.tdvideo.main.search.CourseSearchActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;
import java.util.List;

import static com.taobao.tdvideo.AppTestSupport.findView;
import static com.taobao.tdvideo.AppTestSupport.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's H5 tabs: each loads its page, pull-to-refresh reloads it, the home tab's buttons. */
@RunWith(RobolectricTestRunner.class)
public class H5TabsTest {

    /**
     * The exact visible text of the error mask, matched as one whole string.
     */
    private static final String ERROR_TEXT = "亲，网络出错，请点击重试~";

    @BeforeClass
    public static void gateway() {
        AppTestSupport.startGateway();
    }

    @AfterClass
    public static void stop() {
        AppTestSupport.stopGateway();
    }

    /** Clicks the tab and returns the tab's fragment now shown. */
    private static Fragment showTab(MainActivity main, String tab) {
        main.findViewById(id(tab)).performClick();
        AppTestSupport.settle(200);
        // Returns the first visible fragment in the manager's list. If several were visible, the
        // first one listed would be returned.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        throw new AssertionError("no tab shown for " + tab);
    }

    /** The page's web view client hears that the page finished loading, as from WebView. */
    private static void pageFinished(WebView page) {
        // Passes the last loaded URL as the finished URL, so the client hears about the page it
        // was actually asked to load.
        shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
        AppTestSupport.settle(100);
    }

    /** A finger pulling the page down from its top. */
    private static void pullDown(View layout) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        // All events share the down time t. Ten moves of 80 px from y=50 reach y=850; move 5, for
        // example, is at y=450 at t+50. The UP at t+120 stays at 850.
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50, 0));
        for (int i = 1; i <= 10; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, 50 + i * 80, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, 850, 0));
        AppTestSupport.settle(300);
        // Robolectric does not draw, so the end of the spinner's animation (which starts the
        // refresh) is signalled here as drawing would
        View spinner = null;
        // The spinner is picked by the simple class name CircleImageView, and the last matching
        // child is kept.
        for (int i = 0; i < ((ViewGroup) layout).getChildCount(); i++) {
            if (((ViewGroup) layout).getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                spinner = ((ViewGroup) layout).getChildAt(i);
            }
        }
        try {
            // onAnimationEnd is protected on View, so reflection with setAccessible(true) is
            // needed to call it from the test.
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            end.invoke(spinner);
        } catch (Exception e) {
            // Wraps the checked reflection exceptions, so pullDown needs no throws clause and any
            // failure still fails the test.
            throw new AssertionError(e);
        }
        AppTestSupport.settle(100);
    }

    @Test
    public void eachH5TabLoadsItsPage() {
        MainActivity main = AppTestSupport.openMainScreen();
        String[] tabs = {"first_page", "tuwen_btn", "wendao_btn", "course_btn"};
        // Parallel to tabs: index i pairs a tab button id with the URL its web view must have
        // loaded.
        String[] urls = {"https://market.example/markets/daxue/h5/index",
                "https://market.example/markets/daxue/tuwen-h5-home",
                "https://market.example/markets/daxue/askindex?wh_ttid=phone",
                "https://market.portal.example/markets/daxue/wb-byxd-newtms-two"};
        for (int i = 0; i < tabs.length; i++) {
            Fragment tab = showTab(main, tabs[i]);
            WebView page = findView(tab.getView(), WebView.class, true);
            assertNotNull(tabs[i] + " shows no web view", page);
            ShadowWebView shadow = shadowOf(page);
            assertEquals(tabs[i], urls[i], shadow.getLastLoadedUrl());
            // the loading mask covers the page until it has loaded
            View mask = tab.getView().findViewById(id(i == 2 ? "fragment_wendao_mask" : "fragment_home_news_mask"));
            assertTrue(tabs[i], mask.isShown());
            pageFinished(page);
            assertFalse(tabs[i] + " mask stays after the page loaded", mask.isShown());
        }
        // the Q&A page is asked for with the app's marker in the user agent
        WebView wendao = findView(showTab(main, "wendao_btn").getView(), WebView.class, true);
        // Only the suffix is compared, so the default user agent in front of the marker may vary.
        assertTrue(wendao.getSettings().getUserAgentString().endsWith(" AliApp(TBU/4.1.3) taobaodaxue"));
    }

    @Test
    public void pullToRefreshReloadsTheShownPage() {
        MainActivity main = AppTestSupport.openMainScreen();
        for (String tabName : new String[]{"first_page", "tuwen_btn", "wendao_btn"}) {
            Fragment tab = showTab(main, tabName);
            TDSwipeRefreshLayout swipe = (TDSwipeRefreshLayout) tab.getView().findViewById(id("swipe_refresh"));
            WebView page = findView(tab.getView(), WebView.class, true);
            ShadowWebView shadow = shadowOf(page);
            pageFinished(page);
            // Read after the page has finished, so the later checks count only the reloads caused
            // by pulls.
            int reloads = shadow.getReloadInvocations();

            pullDown(swipe);
            assertEquals(tabName + " not reloaded by pulling down", reloads + 1, shadow.getReloadInvocations());
            // The spinner stays on until the reloaded page reports that it has finished.
            assertTrue(swipe.isRefreshing());
            pageFinished(page);
            assertFalse(tabName + " spinner stays after the reload", swipe.isRefreshing());

            // a page scrolled away from its top scrolls back instead of reloading
            page.scrollTo(0, 300);
            pullDown(swipe);
            // Pulling with the page scrolled 300 px down must leave the count at reloads + 1.
            assertEquals(tabName, reloads + 1, shadow.getReloadInvocations());
            page.scrollTo(0, 0);
            pullDown(swipe);
            // Back at the top, the same pull reloads again, which makes reloads + 2.
            assertEquals(tabName, reloads + 2, shadow.getReloadInvocations());
            // Finishing the reload clears the spinner before the next tab is shown.
            pageFinished(page);
        }
    }

    @Test
    public void failedLoadLeavesTheErrorMaskUp() {
        MainActivity main = AppTestSupport.openMainScreen();
        Fragment home = showTab(main, "first_page");
        WebView page = findView(home.getView(), WebView.class, true);
        View mask = home.getView().findViewById(id("fragment_home_news_mask"));
        // WebView reports the error, then the (failed) load's end
        shadowOf(page).getWebViewClient().onReceivedError(page, -2, "net::ERR_NAME_NOT_RESOLVED", "https://market.example/markets/daxue/h5/index");
        pageFinished(page);
        assertTrue(mask.isShown());
        List<String> texts = AppTestSupport.visibleTexts(home.getView());
        assertTrue(texts.toString(), texts.contains(ERROR_TEXT));
        // tapping the mask reloads the page that is shown
        int reloads = shadowOf(page).getReloadInvocations();
        mask.performClick();
        assertEquals(reloads + 1, shadowOf(page).getReloadInvocations());
    }

    @Test
    public void homeCameraAndSearchButtonsOpenTheirScreens() {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = AppTestSupport.openMainScreen();
        Fragment home = showTab(main, "first_page");

        // without the camera permission, the button asks for it instead of opening the camera
        home.getView().findViewById(id("btn_camera")).performClick();
        Intent asked = AppTestSupport.nextStartedActivity(300);
        // The permission request shows up as a started activity with this action, which is the
        // value of PackageManager.ACTION_REQUEST_PERMISSIONS.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // After the grant, the same button starts CameraActivity instead of asking again.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        home.getView().findViewById(id("btn_camera")).performClick();
        Intent camera = AppTestSupport.nextStartedActivity(1000);
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());

        home.getView().findViewById(id("btn_search")).performClick();
        Intent search = AppTestSupport.nextStartedActivity(1000);
        assertEquals(CourseSearchActivity.class.getName(), search.getComponent().getClassName());
        // no keyword typed yet: the search page is opened with an empty search
        CourseSearchActivity searchScreen = AppTestSupport.launch(search);
        WebView page = findView(searchScreen.getWindow().getDecorView(), WebView.class, true);
        // The search parameter is present but empty when no keyword was typed.
        assertEquals("https://market.portal.example/markets/daxue/search/list?search=", shadowOf(page).getLastLoadedUrl());
    }
}
