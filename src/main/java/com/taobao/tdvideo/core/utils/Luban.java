/*
 * Compresses one image file into a JPEG in a luban_disk_cache folder under the app's cache
 * directory. The builder methods only store the source path, gear and listener. launch runs
 * compress on a new thread and posts the outcome to the main thread: onSuccess with the new file
 * or onError with the failure, then onFinish in either case. compress decodes with a power-of-two
 * sample size, scales the long side down to the gear's limit and writes at the gear's JPEG
 * quality. Only THIRD_GEAR is told apart; any other gear value uses 1920 px and quality 75.
 */
package com.taobao.tdvideo.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：get(context) 取压缩器，load(path) 设原图，putGear(int) 设档位，
 * setCompressListener 设回调，launch() 在后台压缩，结果写到缓存目录并在主线程回调
 * onSuccess/onError，最后总回调 onFinish；clearCache() 清掉压缩缓存。
 */
public class Luban {

    private static final String CACHE_DIR = "luban_disk_cache";

    /** Gear 3: the long side is brought down to at most 1280 px, JPEG quality 60. */
    public static final int THIRD_GEAR = 3;

    /**
     * Bound to the main looper, so every callback runs on the UI thread, whichever thread called
     * launch.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public interface OnCompressListener {

        void onSuccess(File file);

        void onError(Throwable e);

        void onFinish();
    }

    private final File cacheDir;
    private String path;
    /**
     * Gear 3 applies when putGear is never called.
     */
    private int gear = THIRD_GEAR;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.cacheDir = new File(context.getCacheDir(), CACHE_DIR);
    }

    public static Luban get(Context context) {
        return new Luban(context);
    }

    /** The image file to compress. */
    public Luban load(String path) {
        this.path = path;
        return this;
    }

    /** The compression gear. */
    public Luban putGear(int gear) {
        this.gear = gear;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Compresses on a background thread.
     */
    public void launch() {
        // Path and listener are read at launch, so setters called afterwards do not affect this
        // run. The gear is read later by compress on the worker thread.
        final String source = path;
        final OnCompressListener callback = listener;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Catching Throwable means decode failures, including OutOfMemoryError, still
                // reach onError.
                try {
                    final File file = compress(source);
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onSuccess(file);
                            }
                        }
                    });
                } catch (final Throwable e) {
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onError(e);
                            }
                        }
                    });
                } finally {
                    // Every outcome is a separate post to the same main-thread handler, so
                    // onSuccess or onError always runs before onFinish.
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFinish();
                            }
                        }
                    });
                }
            }
        }, "Luban").start();
    }

    /**
     * Deletes the compressed files kept in the cache directory.
     */
    public void clearCache() {
        // listFiles returns null when the folder has not been created yet. Only files directly
        // inside it are deleted, and failed deletions are ignored.
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }

    private static void deliver(Runnable runnable) {
        MAIN.post(runnable);
    }

    private File compress(String source) throws IOException {
        if (source == null || !new File(source).exists()) {
            throw new IOException("image not found: " + source);
        }
        // Gear 3 caps the long side at 1280 px with quality 60; every other gear uses 1920 px and
        // quality 75.
        int maxSide = gear == THIRD_GEAR ? 1280 : 1920;
        int quality = gear == THIRD_GEAR ? 60 : 75;

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // With inJustDecodeBounds set, only the size is read and no pixels are loaded.
        BitmapFactory.decodeFile(source, bounds);
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        // The sample doubles only while halving again would keep the long side at or above
        // maxSide, so the decoded image is never below the limit. For a long side of 4000 and a
        // limit of 1280: 4000/2 = 2000 is at least 1280, so the sample becomes 2, and 4000/4 =
        // 1000 stops the loop.
        while (longSide / (sample * 2) >= maxSide) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source, options);
        if (bitmap == null) {
            throw new IOException("image cannot be decoded: " + source);
        }
        int decodedLong = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Continuing that example, 4000×3000 decodes at sample 2 to 2000×1500. The scale is then
        // 1280/2000 = 0.64, giving 1280×960.
        if (decodedLong > maxSide) {
            float scale = (float) maxSide / decodedLong;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap,
                    Math.max(1, Math.min(maxSide, Math.round(bitmap.getWidth() * scale))),
                    Math.max(1, Math.min(maxSide, Math.round(bitmap.getHeight() * scale))), true);
            // createScaledBitmap can return the same bitmap, so the original is recycled only when
            // a new one replaced it.
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        if (!cacheDir.exists() && !cacheDir.mkdirs()) {
            throw new IOException("cannot create " + cacheDir);
        }
        // A millisecond timestamp is put before the source's own file name, so "photo.png" becomes
        // "<millis>_photo.png.jpg".
        File out = new File(cacheDir, System.currentTimeMillis() + "_" + new File(source).getName() + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } finally {
            // The stream is closed and the bitmap recycled even when writing throws.
            stream.close();
            bitmap.recycle();
        }
        return out;
    }
}
