/* Stand-in for the Taobao image pool SDK (not served by any registry): loads the images the
 * registered groups ask for (at most 3 at a time, on background threads; http(s), file: or a plain
 * path), keeps the decoded bitmaps in a memory cache (an eighth of the heap) and tells the group's
 * listener the outcome (feedImage 0 = loaded, -2 = failed, not retried). */
package com.taobao.tao.imagepool;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Loads images for the registered groups: addGroup, and a priority change to anything but 2, post
 * schedule() to the main looper. schedule() walks the groups in order and takes ScheduleInfo from
 * each unpaused group until three loads are running or the group returns null. Each Load runs on
 * one of three daemon threads and first checks the url-keyed LRU memory cache. On a miss it reads
 * the bytes from a path starting with "/" or from a URL connection, then decodes them with the
 * handler's creator or with BitmapFactory. A url marked by cancelLoad is skipped once, giving -2,
 * and _createImageHandler clears that mark. The group's listener gets feedImage with 0 or -2, and
 * schedule() then runs again on the loader thread to fill the freed slot.
 */
public class ImagePool {

    private static final String TAG = "TaoSdk.ImgPool";
    private static final int MAX_LOADS = 3;
    private static final ImagePool INSTANCE = new ImagePool();

    private final List<ImageGroupBase> groups = new CopyOnWriteArrayList<ImageGroupBase>();
    private final Map<String, Boolean> cancelled = new ConcurrentHashMap<String, Boolean>();
    private final AtomicInteger running = new AtomicInteger();
    private final LruCache<String, Bitmap> memory;
    private final ExecutorService loaders = Executors.newFixedThreadPool(MAX_LOADS, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ImagePool");
            t.setDaemon(true);
            return t;
        }
    });
    private volatile Resources resources;
    private volatile Handler mainHandler;
    private final Runnable scheduleTask = new Runnable() {
        @Override
        public void run() {
            schedule();
        }
    };

    private ImagePool() {
        int kb = (int) Math.max(4 * 1024, Runtime.getRuntime().maxMemory() / 1024 / 8);
        memory = new LruCache<String, Bitmap>(kb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return Math.max(1, value.getByteCount() / 1024);
            }
        };
    }

    public static ImagePool instance() {
        return INSTANCE;
    }

    Resources resources() {
        return resources;
    }

    void addGroup(ImageGroupBase group) {
        if (group.m_app != null && resources == null) {
            resources = group.m_app.getResources();
        }
        if (!groups.contains(group)) {
            groups.add(group);
        }
        scheduleLater();
    }

    public void removeGroup(ImageGroupBase group) {
        groups.remove(group);
    }

    /** A group moved to priority 2 is paused; moved elsewhere it is asked for work again. */
    public void groupPriorityChanged(ImageGroupBase group, int oldPriority, int newPriority) {
        group.currentPriority = newPriority;
        if (newPriority != ImageGroupBase.PRIORITY_PAUSED) {
            scheduleLater();
        }
    }

    /**
     * Asks the groups for work once the caller's own state changes are done (a group clears its
     * paused flag right after reporting the priority change).
     */
    private void scheduleLater() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(scheduleTask);
    }

    public ImageHandler _createImageHandler(String url, int cachePolicy) {
        return _createImageHandler(url, cachePolicy, null);
    }

    public ImageHandler _createImageHandler(String url, int cachePolicy, BitmapCreator creator) {
        if (url == null) {
            return null;
        }
        cancelled.remove(url);
        return new ImageHandler(url, cachePolicy, creator, memory.get(url));
    }

    /** The loaded image of url, or null when it is not in memory. */
    public ImageHandler getImageHandler(String url, int cachePolicy) {
        return getImageHandlerInMemory(url);
    }

    public ImageHandler getImageHandlerInMemory(String url) {
        Bitmap b = url != null ? memory.get(url) : null;
        return b != null ? new ImageHandler(url, 0, null, b) : null;
    }

    /** Bitmaps stay in the memory cache (views may still draw them); the handle is just dropped. */
    public void releaseImageHandler(ImageHandler handler) {
    }

    public void cancelLoad(String url) {
        if (url != null) {
            cancelled.put(url, Boolean.TRUE);
        }
    }

    public void clearCache(int cachePolicy) {
        memory.evictAll();
    }

    private synchronized void schedule() {
        for (ImageGroupBase group : groups) {
            while (group.currentPriority != ImageGroupBase.PRIORITY_PAUSED && running.get() < MAX_LOADS) {
                ScheduleInfo info = group.scheduleNext();
                if (info == null) {
                    break;
                }
                if (info.ih == null) {
                    continue;
                }
                running.incrementAndGet();
                loaders.execute(new Load(group, info));
            }
        }
    }

    private final class Load implements Runnable {
        final ImageGroupBase group;
        final ScheduleInfo info;

        Load(ImageGroupBase group, ScheduleInfo info) {
            this.group = group;
            this.info = info;
        }

        @Override
        public void run() {
            ImageHandler ih = info.ih;
            int code = -2;
            try {
                Bitmap b = memory.get(ih.url);
                if (b == null && cancelled.remove(ih.url) == null) {
                    byte[] data = read(ih.url);
                    b = ih.creator != null ? ih.creator.createBitmap(data)
                            : BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (b != null) {
                        memory.put(ih.url, b);
                    }
                }
                if (b != null) {
                    ih.bitmap = b;
                    code = 0;
                }
            } catch (Throwable t) {
                Log.w(TAG, "load " + ih.url + " failed: " + t);
            }
            ImageGroupBase listener = group.imageListener;
            running.decrementAndGet();
            if (listener != null) {
                try {
                    listener.feedImage(code, ih.url, info.index);
                } catch (RuntimeException e) {
                    Log.w(TAG, "feedImage failed: " + e);
                }
            }
            schedule();
        }

        private byte[] read(String url) throws Exception {
            InputStream in;
            int total = -1;
            if (url.startsWith("/")) {
                File f = new File(url);
                total = (int) f.length();
                in = new FileInputStream(f);
            } else {
                URLConnection conn = new URL(url).openConnection();
                conn.setConnectTimeout(15000);
                conn.setReadTimeout(15000);
                if (conn instanceof HttpURLConnection && ((HttpURLConnection) conn).getResponseCode() >= 400) {
                    throw new java.io.IOException("HTTP " + ((HttpURLConnection) conn).getResponseCode());
                }
                total = conn.getContentLength();
                in = conn.getInputStream();
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            int received = 0;
            try {
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    received += n;
                    ImageGroupBase listener = group.imageListener;
                    if (listener != null && total > 0) {
                        listener.onProgress(group.getGroupName(), received, total, url, info.index);
                    }
                }
            } finally {
                in.close();
            }
            return out.toByteArray();
        }
    }
}
