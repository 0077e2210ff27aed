/*
 * A BitmapPool that pools nothing: every getter returns null, put returns false, getMaxSize
 * returns 0, and the other methods do nothing. Subclasses can override only the methods they need.
 */
package com.taobao.phenix.bitmaps;

import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;

/**
 * a empty class implemented BitmapPool for extend
 */
public class BitmapPoolAdapter implements  BitmapPool {
    @Override
    public Bitmap get(int width, int height, Config config) {
        // Returns null for every request, so this pool never supplies a reusable bitmap.
        return null;
    }

    @Override
    public boolean put(RecyclingBitmapDrawable bitmap) {
        // false reports that the drawable was not taken into the pool.
        return false;
    }

    @Override
    public void asyncPut(RecyclingBitmapDrawable bitmap) {

    }

    @Override
    public void stopAsyncPutDispatcher() {

    }

    @Override
    public RecyclingBitmapDrawable get(String target) {
        return null;
    }

    @Override
    public RecyclingBitmapDrawable getDirty(int width, int height, Config config, RecyclingBitmapDrawable target) {
        return null;
    }

    @Override
    public RecyclingBitmapDrawable getDrawable(int width, int height, Config config) {
        return null;
    }

    @Override
    public void clearMemory() {

    }

    @Override
    public void trimMemory(int level) {

    }

    @Override
    public void setSizeMultiplier(float multiplier) {

    }

    @Override
    public int getMaxSize() {
        // A maximum size of 0 matches a pool that never holds anything.
        return 0;
    }
}
