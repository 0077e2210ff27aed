/*
 * Boots the app under Robolectric on a 360 by 640 dp xhdpi screen, with native graphics so that
 * drawing produces real pixels, and walks through the activities it opens one after another. start
 * takes the launch intent, and show builds each activity, lets it settle, then has report print
 * its visible texts and save a PNG. waitForNextActivity polls for the next started intent. Once
 * the main screen appears, showTabs clicks each bottom tab and reports it. main lets the same test
 * run outside a test runner.
 */
package com.taobao.tdvideo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app under Robolectric as Android does (the manifest's Application, then the
 * launcher), follows the activities it starts, and for each screen prints its visible texts and
 * writes a picture to target/screens/. Run: mvn -q test-compile exec:exec@run
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        // A gateway URL already set in the system property is used as it is; only a gateway
        // started here is stopped afterwards.
        boolean ownGateway = System.getProperty("mtop.gateway") == null;
        if (ownGateway) {
            AppTestSupport.startGateway();
        }
        Result result = new JUnitCore().run(AppStart.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        if (ownGateway) {
            AppTestSupport.stopGateway();
        }
        // The exit status, 0 on success and 1 otherwise, passes the result on to the calling
        // build.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity activity = show(launch);
        // Follow the chain of started activities: launcher -> splash -> main.
        for (int i = 0; i < 5; i++) {
            // Up to five hops, each waiting at most 8 s of real time; the walk ends when no
            // activity starts in time.
            Intent next = waitForNextActivity(activity, 8000);
            if (next == null) {
                break;
            }
            activity = show(next);
            // Matched by the end of the class name, so any class whose full name ends in
            // main.MainActivity counts.
            if (activity.getClass().getName().endsWith("main.MainActivity")) {
                showTabs(activity);
                break;
            }
        }
    }

    private void showTabs(Activity main) throws Exception {
        String[] tabs = {"first_page", "tuwen_btn", "wendao_btn", "course_btn", "my_btn"};
        for (String tab : tabs) {
            // Each name is resolved at run time and must be the id of a view on the main screen,
            // since performClick is called on whatever findViewById returns.
            int id = main.getResources().getIdentifier(tab, "id", main.getPackageName());
            main.findViewById(id).performClick();
            settle(1500);
            report(main, "MainActivity-" + tab);
        }
    }

    private Activity show(Intent intent) throws Exception {
        // The intent must name a component; the class is loaded by that name, and the screen is
        // reported under its simple name.
        Class<?> cls = Class.forName(intent.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Activity activity = Robolectric.buildActivity((Class<Activity>) cls, intent).setup().get();
        settle(1500);
        report(activity, cls.getSimpleName());
        return activity;
    }

    private Intent waitForNextActivity(Activity current, long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            // Starts made through the application are checked first, then starts made from the
            // current activity.
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(current).getNextStartedActivity();
            }
            // An intent without a component is dropped, and polling goes on.
            if (next != null && next.getComponent() != null) {
                return next;
            }
            settle(200);
        }
        return null;
    }

    /** Lets background work post back at the pace the printed screens were taken with. */
    private static void settle(long millis) {
        // With a 50 ms pause before each 100 ms step, 1500 ms of real time allows at most about 30
        // steps, or about 3 s on the looper's clock.
        AppTestSupport.settle(millis, 50);
    }

    static void report(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + name + ": " + AppTestSupport.visibleTexts(root));
        // A view that has not been laid out measures 0, and createBitmap needs at least 1 by 1
        // pixel.
        int w = Math.max(root.getWidth(), 1), h = Math.max(root.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        // The file is named after the screen, so a later report with the same name overwrites it;
        // PNG output ignores the quality value.
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
