/*
 * Holds decoded bitmap drawables in an LRU cache whose capacity is counted in bytes of bitmap
 * memory. On a miss it falls back to an optional bitmap pool and puts pool hits back into the
 * cache. Each entry is sized once, when it is wrapped, so the LRU's running total stays consistent
 * with what sizeOf reports on removal. Whenever an entry leaves the cache, a recycling drawable is
 * told it is no longer cached. Memory-pressure callbacks either empty the cache or halve its
 * current usage.
 */
package com.taobao.phenix.memcache;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.util.LruCache;
import android.text.format.Formatter;

import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.bitmaps.BitmapPool;
import com.taobao.phenix.bitmaps.RecyclingBitmapDrawable;
import com.taobao.phenix.intf.IImageMemCache;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.toolbox.Logger;

public class PhenixMemCache implements IImageMemCache {

    private BitmapPool mBitmapPool;
    private Context mContext = null;
    /**
     * Starts at a fixed byte budget; resize can change it later.
     */
    private final LruImageCache mMemCache = new LruImageCache(
            Phenix.Builder.MEM_CACHE_FIXED_SIZE);

    @SuppressLint("NewApi")
    public PhenixMemCache(Context context, int maxSize) {
        mContext = context.getApplicationContext();
        Logger.i("PHENIX.ALL", "[MemCache] init max memory cache size:%s",
                Formatter.formatFileSize(mContext, mMemCache.maxSize()));
    }

    @Override
    public void setBitmapPool(BitmapPool pool) {
        mBitmapPool = pool;
    }

    @Override
    public void resize(int maxMemSize) {
        // An unchanged size is skipped. A smaller size makes LruCache trim at once.
        if (maxMemSize != mMemCache.maxSize()) {
            mMemCache.resize(maxMemSize);
            Logger.i("PHENIX.ALL", "[MemCache] re-init max memory cache size:%s",
                    Formatter.formatFileSize(mContext, mMemCache.maxSize()));
        }
    }

    @Override
    public void trimMemory(int level) {
        report();
        // Read before any eviction, so halving uses current usage: 8 MB in use trims to 4 MB.
        int size = mMemCache.size();

        // MODERATE and above, including COMPLETE, empties the cache. BACKGROUND up to just below
        // MODERATE halves it. Lower levels such as RUNNING_* and UI_HIDDEN leave it untouched.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            mMemCache.evictAll();
            Logger.w("PHENIX.ALL", "[MemCache] evict all on critical memory!");
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            mMemCache.trimToSize(size / 2);
            Logger.w("PHENIX.ALL",
                    "[MemCache] trim to size %d on critical memory!", size / 2);
        }
    }

    /**
     * Stores the byte size computed at construction, so later changes to the bitmap do not change
     * the cache total.
     */
    static class Entry {
        int mSize = 0;
        BitmapDrawable mBitmapDrawable;

        Entry(BitmapDrawable drawable) {
            mBitmapDrawable = drawable;
            this.mSize = PhenixMemCache.drawableSizeof(mBitmapDrawable);
        }

        int getSize() {
            return mSize;
        }

        BitmapDrawable getBitmapDrawable() {
            return mBitmapDrawable;
        }
    }

    /**
     * Returns 0 for a null drawable or bitmap. Otherwise it uses the allocation size, or height
     * times row bytes: a 200x100 ARGB_8888 bitmap has 800 row bytes, giving 80000.
     */
    private static int drawableSizeof(BitmapDrawable value) {
        int bitmapSize = 0;
        if (value != null) {
            Bitmap bitmap = value.getBitmap();
            if (bitmap != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    try {
                        bitmapSize = bitmap.getAllocationByteCount();
                    } catch (NullPointerException e) {
                        bitmapSize = bitmap.getHeight() * bitmap.getRowBytes();
                    }
                } else {
                    bitmapSize = bitmap.getHeight() * bitmap.getRowBytes();
                }
            }
        }
        return bitmapSize;

    }

    class LruImageCache extends LruCache<String, Entry> {

        public LruImageCache(int maxSize) {
            super(maxSize);
        }

        @Override
        protected void entryRemoved(boolean evicted, String key, Entry oldValue, Entry newValue) {
            Logger.d("PHENIX.ALL", "[MemCache] entryRemoved:%s, oldValue=%s", key,
                    oldValue);

            super.entryRemoved(evicted, key, oldValue, newValue);
            if (oldValue != null && oldValue.getBitmapDrawable() instanceof RecyclingBitmapDrawable) {
                RecyclingBitmapDrawable drawable = (RecyclingBitmapDrawable) oldValue.getBitmapDrawable();
                // The key is recorded only for size-driven evictions. Every removal still releases
                // the drawable from the cache.
                if (evicted) {
                    drawable.setKey(key);
                }
                drawable.releaseFromCache();
            }
        }

        @Override
        protected int sizeOf(String key, Entry value) {
            return value.getSize();
        }

    }

    @Override
    public void set(String key, BitmapDrawable drawable) {
        // Animated drawables are never cached and are dropped silently.
        if (drawable instanceof AnimatedImageDrawable) {
            return;
        }
        Logger.d("PHENIX.ALL", "[MemCache] set into memory value: %s, key:%s",
                drawable, key);
        Entry entry = new Entry(drawable);
        // Replacing an existing key triggers entryRemoved for the old entry, with evicted set to
        // false.
        mMemCache.put(key, entry);

    }


    @Override
    public void get(String key, IGotDrawable cb) {
        boolean isFromBitmapPool = false;
        Entry softEntry = mMemCache.get(key);
        BitmapDrawable resultDrawable = null;
        // The pool is consulted when the entry is missing or holds a null drawable.
        if (softEntry != null && softEntry.getBitmapDrawable() != null) {
            resultDrawable = softEntry.getBitmapDrawable();
        } else if (mBitmapPool != null) {
            resultDrawable = mBitmapPool.get(key);
            isFromBitmapPool = true;
        }

        if (resultDrawable instanceof RecyclingBitmapDrawable) {
            ((RecyclingBitmapDrawable) resultDrawable).resetFreeMark();
        }

        // A recycled bitmap is treated as a miss, and its key is removed from the cache.
        if (resultDrawable != null && resultDrawable.getBitmap() != null
                && resultDrawable.getBitmap().isRecycled()) {
            resultDrawable = null;
            clear(key);
        }

        // Pool hits are stored under the same key, so the next get finds them in the cache.
        if (resultDrawable != null && isFromBitmapPool) {
            set(key, resultDrawable);
        }

        Logger.d("PHENIX.ALL",
                "[MemCache] get item from memory result: %b, value: %s, key: %s",
                (resultDrawable != null), resultDrawable, key);
        report();
        // The callback runs synchronously on the calling thread and receives null on a miss.
        cb.gotDrawable(resultDrawable);
    }

    @Override
    public String report() {
        // Size and max size are reported in bytes, with the counts taken from LruCache.
        String str = String.format("[MemCache] %d/%d ,create:%d, hits:%d, evicts:%d",
                mMemCache.size(), mMemCache.maxSize(), mMemCache.createCount(),
                mMemCache.hitCount(), mMemCache.evictionCount());
        Logger.i("PHENIX.ALL", str);
        return str;
    }

    @Override
    public void clear(String key) {
        // Triggers entryRemoved with evicted set to false, so the drawable is released without a
        // key.
        mMemCache.remove(key);
    }

}
