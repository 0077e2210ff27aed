/*
 * Runs one end-to-end start of the app against the gateway replacement. The launch intent opens an
 * entry activity that finishes, the splash follows, and then the main screen, whose five tab
 * buttons are clicked in turn. After each click, exactly one visible fragment must exist, and it
 * must be of the class at the same index in fragments. The gateway starts once before the class
 * and stops after it.
 */
package com.taobao.tdvideo;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.taobao.tdvideo.main.MainActivity;
import com.taobao.tdvideo.main.TDHomePageViewFragment;
import com.taobao.tdvideo.main.TDWenDaoFragment;
import com.taobao.tdvideo.main.search.TDSearchHomeFragment;
import com.taobao.tdvideo.main.user.UserFragment;
import com.taobao.tdvideo.splash.SplashActivity;
import com.taobao.tdvideo.webview.TDWVWebViewFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.taobao.tdvideo.AppTestSupport.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The app's start: launcher, splash, then the main screen and each of its five tabs. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void gateway() {
        // Started before each test's Application is created, because the Application's init reads
        // the gateway setting.
        AppTestSupport.startGateway();
    }

    @AfterClass
    public static void stop() {
        AppTestSupport.stopGateway();
    }

    @Test
    public void launcherOpensSplashThenMainWithFiveTabs() {
        // The Application the manifest names must be the one Robolectric created.
        assertTrue(RuntimeEnvironment.getApplication() instanceof TDVideoApplication);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity entry = AppTestSupport.launch(launch);
        // The entry activity must already be finishing once it is launched.
        assertTrue(entry.isFinishing());

        // Waits up to 2 s of real time; on a time-out the result is null.
        Intent splashIntent = AppTestSupport.nextStartedActivity(2000);
        assertEquals(SplashActivity.class.getName(), splashIntent.getComponent().getClassName());
        SplashActivity splash = AppTestSupport.launch(splashIntent);

        // The splash waits for the welcome answer, counts down, then opens the main screen.
        Intent mainIntent = AppTestSupport.nextStartedActivity(10000);
        assertNotNull("splash never opened the main screen", mainIntent);
        assertEquals(MainActivity.class.getName(), mainIntent.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        FragmentActivity main = AppTestSupport.launch(mainIntent);
        // Tab ids and expected fragment classes are paired by index.
        String[] tabs = {"first_page", "tuwen_btn", "wendao_btn", "course_btn", "my_btn"};
        Class<?>[] fragments = {TDHomePageViewFragment.class, TDWVWebViewFragment.class,
                TDWenDaoFragment.class, TDSearchHomeFragment.class, UserFragment.class};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(id(tabs[i])).performClick();
            // About 200 ms of real time, stepping the looper 100 ms after each 20 ms pause, so
            // roughly 10 steps.
            AppTestSupport.settle(200);
            Fragment shown = null;
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                if (f.isVisible()) {
                    // A second visible fragment fails the test, so each tab click must hide the
                    // fragment that was shown before.
                    assertTrue("two tabs visible at once", shown == null);
                    shown = f;
                }
            }
            assertNotNull(tabs[i], shown);
            assertEquals(fragments[i], shown.getClass());
        }
    }
}
