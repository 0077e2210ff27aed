package com.taobao.tdvideo;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.login4android.Login;
import com.taobao.tdvideo.core.UrlHelper;
import com.taobao.tdvideo.main.MainActivity;
import com.taobao.tdvideo.ui.hybrid.HybridActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import mtopsdk.gateway.GatewayServer;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: a gateway replacement on a free port (started before the Application,
 * whose init reads the setting), waiting for background work, following started activities, the
 * app's usual ways in (main screen, an H5 page in the hybrid screen) and finding views on a screen.
 */
public final class AppTestSupport {

    private static GatewayServer gateway;
    private static HttpServer pages;
    private static final Set<String> WITHHELD = ConcurrentHashMap.newKeySet();
    private static final List<ActivityController<?>> LAUNCHED = new ArrayList<>();

    private AppTestSupport() {
    }

    /**
     * Starts a fresh gateway (fresh seed data) and points the app at it; call from @BeforeClass.
     * Also starts the pages' web server: the app's plain-http page addresses (Weex bundles) are
     * fetched through it, as the JVM's HTTP proxy (127.0.0.1 stays direct).
     */
    public static void startGateway() {
        stopGateway();
        gateway = GatewayServer.start(0);
        System.setProperty("mtop.gateway", gateway.getUrl());
        try {
            pages = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        pages.createContext("/", exchange -> {
            String url = exchange.getRequestURI().toString();
            byte[] body = ("// Weex bundle of " + url).getBytes(StandardCharsets.UTF_8);
            boolean served = exchange.getRequestURI().getPath().endsWith(".js") && !WITHHELD.contains(url);
            exchange.sendResponseHeaders(served ? 200 : 404, served ? body.length : -1);
            if (served) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        pages.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(pages.getAddress().getPort()));
    }

    public static void stopGateway() {
        if (gateway != null) {
            gateway.stop();
            gateway = null;
        }
        if (pages != null) {
            pages.stop(0);
            pages = null;
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        WITHHELD.clear();
    }

    /** The pages' web server answers 404 for this page address (until it is served again). */
    public static void withholdPage(String url, boolean withheld) {
        if (withheld) {
            WITHHELD.add(url);
        } else {
            WITHHELD.remove(url);
        }
    }

    /** Lets background threads post back, and runs the main looper's due tasks. */
    public static void settle(long millis) {
        settle(millis, 20);
    }

    /**
     * As settle(millis), pausing pauseMillis of real time before each 100 ms step of the main
     * looper's clock (a longer pause lets the looper's clock run slower against real time).
     */
    public static void settle(long millis, long pauseMillis) {
        long end = System.currentTimeMillis() + millis;
        do {
            try {
                Thread.sleep(pauseMillis);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        } while (System.currentTimeMillis() < end);
    }

    /** Waits until some activity was started, and returns its intent (null on time-out). */
    public static Intent nextStartedActivity(long millis) {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + millis;
        while (true) {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null || System.currentTimeMillis() > end) {
                return next;
            }
            settle(100);
        }
    }

    /** Creates, starts and resumes the activity that intent names, as Android would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T launch(Intent intent) {
        try {
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
            LAUNCHED.add(controller);
            settle(300);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Destroys, newest first, what launch opened in this test and is still alive, as leaving the
     * screens would: none stays subscribed to the shared EventBus into later tests. Screens of
     * earlier tests' applications are only forgotten.
     */
    public static void destroyLaunched() {
        for (int i = LAUNCHED.size() - 1; i >= 0; i--) {
            Activity activity = LAUNCHED.get(i).get();
            if (activity.getApplication() == RuntimeEnvironment.getApplication() && !activity.isDestroyed()) {
                LAUNCHED.get(i).pause().stop().destroy();
            }
        }
        LAUNCHED.clear();
    }

    /** The main screen, opened straight by its class (the splash is left out). */
    public static MainActivity openMainScreen() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** The main screen opens the H5 page at url as the app opens links; shown in the hybrid screen. */
    public static HybridActivity openH5PageInHybridScreen(String url) {
        MainActivity main = openMainScreen();
        UrlHelper.openUrl(main, url);
        return showInHybridScreen(nextStartedActivity(1000));
    }

    /** Shows the hybrid-page intent the app started (routed by the manifest's intent filter) in HybridActivity. */
    public static HybridActivity showInHybridScreen(Intent opened) {
        return launch(new Intent(opened).setClassName(RuntimeEnvironment.getApplication(), HybridActivity.class.getName()));
    }

    /** The session lives in static fields of the login stand-in: leave no user signed in. */
    public static void signOut() {
        if (Login.checkSessionValid()) {
            Login.logout();
        }
    }

    /** The texts a person sees on the screen. */
    public static List<String> visibleTexts(View root) {
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    /**
     * The first view of that type (a class or an interface) in the tree under root, depth first;
     * with shownOnly, only among the views a person sees. Null if there is none.
     */
    public static <T> T findView(View root, Class<T> type, boolean shownOnly) {
        return type.cast(findFirst(root, shownOnly, type::isInstance));
    }

    /** The first text view showing exactly text in the tree under root, as findView. */
    public static View findViewWithText(View root, String text, boolean shownOnly) {
        return findFirst(root, shownOnly,
                view -> view instanceof TextView && text.contentEquals(((TextView) view).getText()));
    }

    /** Below a view nobody sees, nobody sees anything either: shownOnly skips the whole branch. */
    private static View findFirst(View view, boolean shownOnly, Predicate<View> wanted) {
        if (view == null || (shownOnly && !view.isShown())) {
            return null;
        }
        if (wanted.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findFirst(group.getChildAt(i), shownOnly, wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The view itself or its nearest parent with a click listener: what a tap on it reaches. */
    public static View nearestViewWithClickListener(View view) {
        View v = view;
        while (v != null && !v.hasOnClickListeners()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        assertNotNull("nothing to click around " + view, v);
        return v;
    }

    public static int id(String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }
}
