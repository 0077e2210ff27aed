package com.taobao.phenix.bitmaps;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.toolbox.Logger;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * A BitmapDrawable which will recycle Bitmap when it is not being display anymore.
 * we should pass the freeMark use {@link #releaseFromExternal()} and {@link #releaseFromCache()} to notify
 * release from outside or not
 **/
@TargetApi(11)
public class RecyclingBitmapDrawable extends BitmapDrawable {

    private static final String ALL_LOG_MODULE = "PHENIX.ALL";

    /**
     * Mark this free from CacheDrawable
     */
    public static final int FREE_CACHE= 1 << 1;
    /**
     * Mark this free from external using
     */
    public static final int FREE_EXTERNAL = 1;
    /**
     * The bits are FREE_EXTERNAL = 1 and FREE_CACHE = 2, so FREE_ALL = 3. Recycling starts only
     * when both bits are set, in either order.
     */
    public static final int FREE_ALL = FREE_CACHE | FREE_EXTERNAL;

    /**
     * Keeps track of the number of the reference count in different Drawable(same Bitmap) </br>
     * WeakHashMap<Bitmap, Integer> usefully to reduce the risk that the Bitmap has reference in outside Drawables </br>
     */
    private static final Map<Bitmap,Integer> sBitmapRefCountMap = new WeakHashMap<Bitmap,Integer>(200);

    private int mFreeMark = 0;
    /**
     * This flag is true once this drawable has gone through the recycling path. It blocks a second
     * decrement, and reUseDrawable sets it back to false.
     */
    private boolean mIsReUsed = false;

    /**
     * When we start to cleanup the bitmap data, we must check the {@link #sBitmapRefCountMap} with the released
     * bitmap. If its referenceCount <= 0, we can call {@link #mBitmapDrawableRecycleListener#onBitmapRecycling(RecyclingBitmapDrawable)}
     * to complete recycle.
     * @see{@link #doRecycle()}
     */
    BitmapDrawableRecycleListener mBitmapDrawableRecycleListener;

    /**
     * The Key, which this drawable put in the WeakHashMap
     * For remove the value from the WeakHashMap in {@link BitmapPool}
     */
    private String mKey;

    /**
     * Listener for {@link #onBitmapRecycling} when a {@link android.graphics.Bitmap} is prepared to be recycle
     *
     */
    public interface BitmapDrawableRecycleListener {
        void onBitmapRecycling(RecyclingBitmapDrawable drawable);
    }

    public RecyclingBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
        if(bitmap != null){
            // Each drawable built over a bitmap adds one to the shared count for that bitmap.
            Integer refCount = sBitmapRefCountMap.get(bitmap);
            sBitmapRefCountMap.put(bitmap,(refCount != null ? refCount+1 : 1));
        }
    }

    public void setKey(String key) {
        mKey = key;
    }

    public String getKey() {
        return mKey;
    }

    public void reUseDrawable(){
        Bitmap bmp = getBitmap();
        if(bmp != null){
            //bitmap is still reuse here, put it back into the refCountMap
            Integer refCount = sBitmapRefCountMap.get(bmp);
            // Reuse counts as a new reference. A count removed at recycling comes back as 1.
            sBitmapRefCountMap.put(bmp,(refCount != null ? refCount+1 : 1));
        }
        // Clearing the key keeps the pool's weak map from returning this drawable again. Clearing
        // the mark means both releases are needed again.
        mKey = null;
        mIsReUsed = false;
        resetFreeMark();
        Logger.d(ALL_LOG_MODULE, "[BitmapPool] reUseDrawable:%s",this);
    }

    public void resetFreeMark(){
        Logger.d(ALL_LOG_MODULE, "[BitmapPool] resetFreeMark:%s",this);
        mFreeMark = 0;
    }

    /**
     * Sets the listener which is called when the bitmap is ready to be recycled.
     *
     * @param bitmapDrawableRecycleListener
     */
    public void setBitmapDrawableRecycleListener(BitmapDrawableRecycleListener bitmapDrawableRecycleListener) {
        this.mBitmapDrawableRecycleListener = bitmapDrawableRecycleListener;
    }

    /**
     * Indicate that external clients no longer use this drawable.
     * The bitmap can be recycled once the cache has released it too.
     */
    public void releaseFromExternal() {
        Logger.d(ALL_LOG_MODULE, "[BitmapPool] release from external:%s",this);
        // Calling the same release twice cannot trigger recycling, because the bit is only OR-ed
        // in.
        mFreeMark |= FREE_EXTERNAL;
        release();
    }

    /**
     * Indicate that the cache no longer holds this drawable.
     * The bitmap can be recycled once external clients have released it too.
     */
    public void releaseFromCache() {
        Logger.d(ALL_LOG_MODULE, "[BitmapPool] release from cache:%s",this);
        mFreeMark |= FREE_CACHE;
        release();
    }

    @Override
    public String toString() {
        // hashCode is not overridden here, so the hex value identifies this instance.
        return "RecyclingBitmapDrawable(" +
                Integer.toHexString(hashCode()) +
                ",key@" + mKey + ")";
    }

    /**
     * we must check the mFreeMark, if its equals to {@link #FREE_ALL}, means all the cache and external resource has free the bitmapDrawable,we can clear memory now
     */
    private void release() {
        // The mark must equal FREE_ALL exactly. One release alone never recycles.
        if (mFreeMark == FREE_ALL) {
            doRecycle();
        }
    }

    /**
     * The external and cache has free bitmap, <br/>
     * we can clear memory now,<br/>
     */
    private void doRecycle(){
        Bitmap bmp = getBitmap();
        //if bmp have been free call clear and bmp != null, its Reference count must be zero
        //so trigger doRecycle only when mIsReUsed = false
        if (bmp != null && !mIsReUsed){
            // For example, a count of 1 drops to 0, the entry is removed, and the listener is
            // called. With no count at all, the drawable is only marked as done and the listener
            // is not called.
            Integer refCount = sBitmapRefCountMap.get(bmp);
            if(refCount != null){
                refCount--;
                sBitmapRefCountMap.put(bmp, refCount);
                mIsReUsed = true;
            }
            //only when no other drawable references the bitmap, we can clear memory
            if(refCount == null || refCount <= 0){
                Logger.i(ALL_LOG_MODULE, "[BitmapPool] release Bitmap@:%s in %s:reference count:%d", Integer.toHexString(bmp.hashCode()),this,refCount);
                if(refCount != null){
                    sBitmapRefCountMap.remove(bmp);
                    //here we can check if the bmp is recycle
                    //Just make sure this bitmap will be recycle once
                    if(!bmp.isRecycled() && mBitmapDrawableRecycleListener != null){
                        Logger.i(ALL_LOG_MODULE, "[BitmapPool] call recycler for Bitmap@:%s in %s",Integer.toHexString(bmp.hashCode()),this);
                        mBitmapDrawableRecycleListener.onBitmapRecycling(this);
                    }
                }
                // This is set after the count is handled, so further releases with FREE_ALL do not
                // decrement again.
                mIsReUsed = true;
            }
        }
    }

}
