/* Stand-in for the kaka scan SDK's utility class: device and app facts, URL checks (white list of
 * safe hosts read once from the kaka server), opening a URL in the library's web screen. */
package com.cyrarex.kakalib.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.cyrarex.kakalib.KakaLibWebActivity;
import com.cyrarex.kakalib.api.KaKaLibApiProcesser;

import java.io.Closeable;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public final class KaKaLibUtils {
    private static final Set<String> safeHosts = new HashSet<String>();
    private static volatile boolean whiteListRequested;

    private KaKaLibUtils() {
    }

    /** Reads the white list of safe hosts once per process, off the calling thread. */
    public static void downloadPageMessageCheck() {
        if (whiteListRequested) {
            return;
        }
        whiteListRequested = true;
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                String text = KaKaLibApiProcesser.readWhiteHosts();
                if (!TextUtils.isEmpty(text)) {
                    synchronized (safeHosts) {
                        for (String h : text.split("[\\s,;]+")) {
                            if (h.length() > 0) {
                                safeHosts.add(h.toLowerCase(Locale.US));
                            }
                        }
                    }
                }
            }
        }, "kakalib-whitelist");
        t.setDaemon(true);
        t.start();
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMEI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : tm.getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return tm == null ? "" : tm.getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    public static Point getScreenSize(Activity activity) {
        Point p = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(p);
        return p;
    }

    public static boolean isHttpUrl(String text) {
        if (text == null) {
            return false;
        }
        String t = text.trim().toLowerCase(Locale.US);
        return t.startsWith("http://") || t.startsWith("https://");
    }

    /** true when the URL's host, or a parent domain of it, is on the white list. */
    public static boolean isSafeUrl(String url, Context context) {
        String host = Uri.parse(url.trim()).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        synchronized (safeHosts) {
            for (String h : safeHosts) {
                if (host.equals(h) || host.endsWith("." + h)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Shows the URL in the library's web screen. */
    public static void openAnUrlByBrowser(Context context, String url) {
        Intent intent = new Intent(context, KakaLibWebActivity.class);
        intent.setData(Uri.parse(url.trim()));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Decodes a picture file scaled down (by powers of two) so that it about fits width x height;
     * format, keepRatio, quality and rewrite are not used here. */
    public static Bitmap getChapedBitmap(String path, Bitmap.CompressFormat format, int width, int height,
            boolean keepRatio, int quality, boolean rewrite) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        int sample = 1;
        while (width > 0 && height > 0 && (o.outWidth / (sample * 2) >= width || o.outHeight / (sample * 2) >= height)) {
            sample *= 2;
        }
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, o);
    }

    public static void close(Closeable a, Closeable b) {
        try {
            if (a != null) {
                a.close();
            }
        } catch (Exception e) {
            // ignored
        }
        try {
            if (b != null) {
                b.close();
            }
        } catch (Exception e) {
            // ignored
        }
    }
}
