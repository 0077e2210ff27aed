/*
 * Keeps mutable bitmaps, each wrapped in a RecyclingBitmapDrawable, so they can be reused, with a
 * size budget measured by the strategy's getSize. put stores a drawable in the strategy and
 * records it in a weak map under its key; the getters take entries back out, and trimToSize evicts
 * through strategy.removeLast until the total fits. The counters, the weak map and the strategy
 * are all changed while holding the strategy's own monitor, so that object is the shared lock.
 * asyncPut queues drawables for an AsyncPutDispatcher thread that is given this pool, creating the
 * queue and thread lazily.
 */
package com.taobao.phenix.bitmaps;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ComponentCallbacks2;
import android.graphics.Bitmap;
import android.os.Build;

import com.taobao.phenix.toolbox.Logger;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class LruBitmapPool implements BitmapPool {

    private static final String ALL_LOG_MODULE = "PHENIX.ALL";

    private static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_8888;

    /**
     * Used both for storage and as the lock object that guards the counters and mWeakHashMapBmp.
     */
    private final LruPoolStrategy strategy;
    /**
     * put rejects any bitmap whose config is not in this set; the default set also contains null
     * on SDK 19 and above.
     */
    private final Set<Bitmap.Config> allowedConfigs;
    /**
     * Fixed baseline that setSizeMultiplier scales, so repeated multipliers do not compound.
     */
    private final int initialMaxSize;
    private int maxSize;
    private final BitmapTracker tracker;

    private int puts;
    private int evictions;
    /**
     * Sum of strategy.getSize over pooled bitmaps: raised in put, lowered on a hit in getDirty and
     * on each eviction.
     */
    private int currentSize;
    private int hits;
    private int misses;

    /**
     * WeakHashMap for cache reference, which can be reuse as much as possible by RecyclingBitmapDrawable.reUseDrawable
     */
    private final Map<String, RecyclingBitmapDrawable> mWeakHashMapBmp = new WeakHashMap<String, RecyclingBitmapDrawable>(100);

    private BlockingQueue<RecyclingBitmapDrawable> mAsyncPutQueue;
    private AsyncPutDispatcher mAsyncPutDispatcher;

    LruBitmapPool(int maxSize, LruPoolStrategy strategy, Set<Bitmap.Config> allowedConfigs) {
        this.initialMaxSize = maxSize;
        this.maxSize = maxSize;
        this.strategy = strategy;
        this.allowedConfigs = allowedConfigs;
        // With NullBitmapTracker every tracker.add and tracker.remove call in this class does
        // nothing.
        this.tracker = new NullBitmapTracker();
    }

    public LruBitmapPool(int maxSize) {
        this(maxSize, getDefaultStrategy(), getDefaultAllowedConfigs());
    }

    public LruBitmapPool(int maxSize, Set<Bitmap.Config> configs) {
        this(maxSize, getDefaultStrategy(), configs);
    }

    @Override
    public int getMaxSize() {
        return maxSize;
    }

    @Override
    public synchronized void setSizeMultiplier(float sizeMultiplier) {
        // For example, an initial size of 8,000,000 with multiplier 0.5 gives 4,000,000, and evict
        // then trims the pool down to it at once.
        maxSize = Math.round(initialMaxSize * sizeMultiplier);
        evict();
    }

    @Override
    public boolean put(RecyclingBitmapDrawable bitmaDrawable) {
        boolean result = false;
        if (null == bitmaDrawable) {
            return result;
        }
        Bitmap bitmap = bitmaDrawable.getBitmap();
        if (bitmap.isRecycled()) {
            return result;
        }

        // Each bitmap is checked alone against maxSize; the pooled total can still exceed it,
        // which evict below corrects.
        if (bitmap.isMutable() && strategy.getSize(bitmap) <= maxSize && allowedConfigs
                .contains(bitmap.getConfig())) {
            int size = strategy.getSize(bitmap);
            synchronized (strategy) {
                result = strategy.put(bitmaDrawable);
                if (result) {
                    String key = bitmaDrawable.getKey();
                    if (null != key) {
                        // Only keyed drawables can later be returned by get(String); a null key
                        // leaves the drawable reachable only through the size-based getters.
                        mWeakHashMapBmp.put(key, bitmaDrawable);
                    }
                    tracker.add(bitmap);
                    puts++;
                    currentSize += size;
                    Logger.d(ALL_LOG_MODULE, "[BitmapPool] Sync Put bitmap in pool=%s", strategy.logBitmap(bitmap));
                    dump();
                    evict();
                }
            }
        } else {
            Logger.i(ALL_LOG_MODULE, "[BitmapPool] Sync Put bitmap failed mutable:%s", bitmap.isMutable());
        }
        return result;
    }

    @Override
    public void asyncPut(RecyclingBitmapDrawable bitmaDrawable) {
        if (null == bitmaDrawable) {
            return;
        }
        Bitmap bitmap = bitmaDrawable.getBitmap();
        if (bitmap.isRecycled()) {
            return;
        }
        // The queue and the dispatcher thread are created on the first asyncPut and kept for later
        // calls. A dispatcher thread that has terminated is replaced by a new one.
        if (null == mAsyncPutQueue) {
            mAsyncPutQueue = new LinkedBlockingQueue<RecyclingBitmapDrawable>();
        }
        mAsyncPutQueue.add(bitmaDrawable);

        // A thread that has terminated cannot be started again, so a fresh dispatcher is built on
        // the same queue.
        if (null == mAsyncPutDispatcher || mAsyncPutDispatcher.getState() == Thread.State.TERMINATED) {
            mAsyncPutDispatcher = new AsyncPutDispatcher(mAsyncPutQueue, this);
        }
        Thread.State state = mAsyncPutDispatcher.getState();
        // A dispatcher that is already running is not started again; the drawable just added to
        // the queue is left for it.
        if (state == Thread.State.NEW || state == Thread.State.TERMINATED) {
            try {
                mAsyncPutDispatcher.start();
                return;
            } catch (Exception e) {
                Logger.e(ALL_LOG_MODULE, "[BitmapPool] AsyncPutDispatcher start error:%s", e.getMessage());
            }
        }
        return;
    }

    @Override
    public void stopAsyncPutDispatcher() {
        if(null != mAsyncPutDispatcher){
            mAsyncPutDispatcher.quit();
        }
    }

    private void evict() {
        trimToSize(this.maxSize);
    }

    /**
     * to support the BitmapDrawable Reuse by RecyclingBitmapDrawable.reUseDrawable. <br/>
     * try to get the {@link RecyclingBitmapDrawable} from LRU cache <br/>
     *
     * @param key cache key
     * @return the RecyclingBitmapDrawable which has been used by Client previously, or null if not exist.
     */
    @Override
    public RecyclingBitmapDrawable get(String key) {
        if (mWeakHashMapBmp == null || strategy == null) {
            return null;
        }
        RecyclingBitmapDrawable drawable = null;
        synchronized (strategy) {
            // Removing the entry means a key yields its drawable at most once until it is put
            // again.
            drawable = mWeakHashMapBmp.remove(key);
            if (drawable == null) {
                return null;
            }
            Logger.i(ALL_LOG_MODULE, "[BitmapPool] success get drawable for cache key:%s", key);
            Bitmap bmp = drawable.getBitmap();
            if (bmp != null && !bmp.isRecycled()) {
                // Passes the drawable itself to getDirty so it leaves the strategy and the hit
                // count and currentSize are updated; a recycled bitmap skips this step.
                getDirty(bmp.getWidth(), bmp.getHeight(), bmp.getConfig(), drawable);
            }
        }
        // reUseDrawable raises the bitmap's reference count, clears the key and resets the free
        // mark, so the drawable can be released again later.
        drawable.reUseDrawable();
        return drawable;
    }

    /**
     * Remove from HashMap value cache<br/>
     * when the value is move out from LRU<br/>
     * The Default RecyclingBitmapDrawable.key would be kicked out from WeakHashMap When LRU
     */
    public void removeFromHashMapValue(Object value){
        if (mWeakHashMapBmp == null || value == null){
            return;
        }
        // remove anyone has the same value in the HashMap, <br/>
        // find the key of this value
        String deleteKey = null;
        // Linear scan comparing by identity, because the map is keyed by string and only the value
        // is known here.
        for (Map.Entry<String, RecyclingBitmapDrawable> entry : mWeakHashMapBmp.entrySet()) {
            if (value == entry.getValue()) {
                deleteKey = entry.getKey();
                break;
            }
        }
        if (deleteKey != null) {
            mWeakHashMapBmp.remove(deleteKey);
        }
    }

    @Override
    public Bitmap get(int width, int height, Bitmap.Config config) {
        Bitmap result = null;
        if (strategy != null) {
            RecyclingBitmapDrawable drawableResult = getDirty(width, height, config,
                    null);
            if (drawableResult != null) {
                result = drawableResult.getBitmap();
                // Pooled bitmaps still hold their previous pixels; eraseColor(0) clears them to
                // transparent, unlike getDirty.
                result.eraseColor(0);
            }
        }
        return result;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    public RecyclingBitmapDrawable getDirty(int width, int height, Bitmap.Config config,
            RecyclingBitmapDrawable weakBitmapDrawable) {
        synchronized (strategy) {
            RecyclingBitmapDrawable resultBmpDrawable = strategy
                    .get(width, height, config == null ? DEFAULT_CONFIG : config, weakBitmapDrawable);
            Bitmap result = null;
            if (resultBmpDrawable != null) {
                result = resultBmpDrawable.getBitmap();
                // When a drawable is passed in, get(String) has already removed its map entry, so
                // the scan is skipped.
                if (weakBitmapDrawable == null) {
                    //if the drawable is not the reuse one from HashMap cache <br/>
                    //remove the key from HashMap which contains this value
                    removeFromHashMapValue(resultBmpDrawable);
                }
            }

            // A recycled bitmap counts as a miss and returns null, and its size is not subtracted
            // from currentSize.
            if (result == null || result.isRecycled()) {
                resultBmpDrawable = null;
                misses++;
            } else {
                hits++;
                currentSize -= strategy.getSize(result);
                tracker.remove(result);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
                    // Resets the alpha flag that an earlier user may have cleared before the
                    // bitmap is handed out.
                    result.setHasAlpha(true);
                }
            }
            Logger.d(ALL_LOG_MODULE, "[BitmapPool] getDirty result:%s", resultBmpDrawable);
            dump();
            return resultBmpDrawable;
        }
    }

    @Override
    public void clearMemory() {
        Logger.i(ALL_LOG_MODULE, "[BitmapPool] clearMemory");
        trimToSize(0);
    }

    @SuppressLint("InlinedApi")
    @Override
    public void trimMemory(int level) {
        Logger.i(ALL_LOG_MODULE, "[BitmapPool] trimMemory, level=%d", level);
        // TRIM_MEMORY_MODERATE and higher empties the pool; levels from TRIM_MEMORY_BACKGROUND up
        // to that keep half; lower levels do nothing.
        if (level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            clearMemory();
        } else if (level >= ComponentCallbacks2.TRIM_MEMORY_BACKGROUND) {
            // For example, a maxSize of 4,000,000 trims the pool to 2,000,000 while leaving
            // maxSize unchanged.
            trimToSize(maxSize / 2);
        }
    }

    private void trimToSize(int size) {
        synchronized (strategy) {
            while (currentSize > size) {
                RecyclingBitmapDrawable removed = strategy.removeLast();
                // An empty strategy while currentSize is still positive means the counter
                // disagrees with the contents, so it is reset to 0 to end the loop.
                if (removed == null) {
                    Logger.w(ALL_LOG_MODULE, "[BitmapPool] Size mismatch, resetting");
                    dump();
                    currentSize = 0;
                    return;
                }
                //remove the key from HashMap which contains this value
                removeFromHashMapValue(removed);
                Bitmap bitmap = removed.getBitmap();
                // A recycled bitmap is removed without subtracting its size, so the loop goes on
                // removing until the total fits or the reset above runs.
                if (bitmap != null && !bitmap.isRecycled()) {
                    tracker.remove(bitmap);
                    currentSize -= strategy.getSize(bitmap);
                    evictions++;
                    Logger.d(ALL_LOG_MODULE, "[BitmapPool] Evicting bitmap=%s", strategy.logBitmap(bitmap));
                    dump();
                }
            }
        }
    }

    private void dump() {
        Logger.i(ALL_LOG_MODULE, "[BitmapPool] Hits=%d, misses=%d, puts=%d, evictions=%d, currentSize=%d, maxSize=%d",
                hits, misses, puts, evictions, currentSize, maxSize);
        Logger.d(ALL_LOG_MODULE, "[BitmapPool] Detail %s", strategy);
    }

    private static LruPoolStrategy getDefaultStrategy() {
        final LruPoolStrategy strategy;
        if (Build.VERSION.SDK_INT >= 19) {
            strategy = new AttributeStrategy();
        } else {
            strategy = new AttributeStrategy();
        }
        return strategy;
    }

    private static Set<Bitmap.Config> getDefaultAllowedConfigs() {
        Set<Bitmap.Config> configs = new HashSet<Bitmap.Config>();
        configs.addAll(Arrays.asList(Bitmap.Config.values()));
        if (Build.VERSION.SDK_INT >= 19) {
            // Bitmaps can report a null config, so null is allowed to let them pass put's config
            // check.
            configs.add(null);
        }
        // The returned set cannot be modified.
        return Collections.unmodifiableSet(configs);
    }

    /**
     * Hook that put, getDirty and trimToSize call as bitmaps enter and leave the pool.
     */
    private interface BitmapTracker {
        void add(Bitmap bitmap);

        void remove(Bitmap bitmap);
    }

    /**
     * Throws IllegalStateException when a bitmap is added twice or removed without being added,
     * surfacing bookkeeping errors.
     */
    private static class ThrowingBitmapTracker implements BitmapTracker {
        private final Set<Bitmap> bitmaps = Collections.synchronizedSet(new HashSet<Bitmap>());

        @Override
        public void add(Bitmap bitmap) {
            if (bitmaps.contains(bitmap)) {
                throw new IllegalStateException(
                        "Can't add already added bitmap: " + bitmap + " [" + bitmap.getWidth() + "x" + bitmap.getHeight()
                                + "]");
            }
            bitmaps.add(bitmap);
        }

        @Override
        public void remove(Bitmap bitmap) {
            if (!bitmaps.contains(bitmap)) {
                throw new IllegalStateException("Cannot remove bitmap not in tracker");
            }
            bitmaps.remove(bitmap);
        }
    }

    private static class NullBitmapTracker implements BitmapTracker {

        @Override
        public void add(Bitmap bitmap) {
            // Do nothing.
        }

        @Override
        public void remove(Bitmap bitmap) {
            // Do nothing.
        }
    }

    @Override
    public RecyclingBitmapDrawable getDrawable(int width, int height, Bitmap.Config config) {
        // Always returns null; callers must use getDirty or get.
        return null;
    }
}
