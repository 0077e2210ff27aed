/*
 * Bridges image requests from a Phenix creator onto a Volley-style request queue and turns the
 * results back into Phenix events. The constructor stores the cache and context, builds a shared
 * bitmap-recycle listener and then calls init, which starts the queue and wraps it in an
 * ImageLoader. submit hands each request to that loader with a listener that converts the response
 * into a success or failure event for the creator's listeners. cancel goes back through the same
 * queue, so init must have run before either method is used.
 */
package com.taobao.phenix.volley.dispatchers;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;

import com.taobao.phenix.animate.AnimatedImageDrawable;
import com.taobao.phenix.bitmaps.BitmapPool;
import com.taobao.phenix.bitmaps.RecyclingBitmapDrawable;
import com.taobao.phenix.decode.AshmemBitmapFactory;
import com.taobao.phenix.decode.DecodedImage;
import com.taobao.phenix.impl.NewCache;
import com.taobao.phenix.intf.ITaskDispatcher;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.FailPhenixEvent;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.phenix.toolbox.ImageLoader;
import com.taobao.phenix.toolbox.Logger;
import com.taobao.phenix.volley.Cache;
import com.taobao.phenix.volley.Network;
import com.taobao.phenix.volley.Response;
import com.taobao.phenix.volley.VolleyError;
import com.taobao.phenix.volley.VolleyNetwork;
import com.taobao.phenix.volley.VolleyPhenixTaskId;
import com.taobao.phenix.volley.requests.RequestQueue;

public class VolleyDispatcher implements ITaskDispatcher {
    RequestQueue mQueue;
    ImageLoader mImageLoader;
    /**
     * Created once per dispatcher and attached to every static-bitmap drawable that submit
     * produces.
     */
    RecyclingBitmapDrawable.BitmapDrawableRecycleListener mDrawableRecycleListener;
    Context mContext;
    /**
     * May be null when passed in; _newRequestQueue then replaces it with a NewCache, so the queue
     * always gets a cache.
     */
    Cache mCache;

    public VolleyDispatcher(Context context, Cache cache, final BitmapPool bitmapPool) {
        this.mCache = cache;
        this.mContext = context;
        // When a drawable recycles, its bitmap goes back to the pool asynchronously; with a null
        // pool the bitmap is simply not returned.
        this.mDrawableRecycleListener = new RecyclingBitmapDrawable.BitmapDrawableRecycleListener() {
            public void onBitmapRecycling(RecyclingBitmapDrawable bitmapInDrawable) {
                if (bitmapPool != null) {
                    bitmapPool.asyncPut(bitmapInDrawable);
                }
            }
        };
        // Runs last because _newRequestQueue reads mCache, which must already be assigned.
        init(context);
    }

    private RequestQueue _newRequestQueue(Context context) {
        Network network = new VolleyNetwork(context);
        if (null == mCache) {
            mCache = new NewCache(context);
        }

        RequestQueue queue = new RequestQueue(mCache, network);
        // The queue is started before it is returned, so requests that the ImageLoader adds are
        // processed right away.
        queue.start();
        return queue;
    }

    void init(Context context) {
        mQueue = _newRequestQueue(context);
        mImageLoader = new ImageLoader(mQueue);
    }

    @Override
    public TaskId submit(final PhenixCreator creator) {
        ImageLoader.ImageListener mImageListener = new ImageLoader.ImageListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The failure event gets the error's result code only when an error object is
                // present; otherwise the code keeps its default.
                Logger.e("PHENIX.ALL", "[Load] VolleyDispatcher error:%s ,url:%s", error, creator.url());
                IPhenixListener<FailPhenixEvent> lis = creator.getFailureListener();
                if (lis != null) {
                    FailPhenixEvent e = new FailPhenixEvent(creator.getCurTicket());
                    if (error != null) {
                        e.setResultCode(error.resultCode);
                    }
                    e.setUrl(creator.url());
                    lis.onHappen(e);
                }
            }

            @Override
            public void onResponse(Response<DecodedImage> response, boolean isImmediate) {
                IPhenixListener<SuccPhenixEvent> lis = creator.getSuccessListener();
                Logger.i("PHENIX.ALL", "[Load] imageLoader callback on response data arrival\n" +
                                "isImmediate:%s intermediate:%s result:%s\nmemCacheKey4Intermediate:%s\nurl:%s",
                        isImmediate, response.intermediate, response.result,
                        response.memCacheKey4Intermediate, creator.url());

                // A response with a null result, or no success listener, yields no callback at
                // all.
                if (lis != null && response.result != null) {
                    SuccPhenixEvent e = new SuccPhenixEvent(creator.getCurTicket());
                    BitmapDrawable drawable;
                    // Static bitmaps get a recycling drawable tied to the pool listener; anything
                    // else is shown as an animated drawable backed by the ashmem bitmap factory.
                    if (response.result.isStaticBitmap()) {
                        drawable = new RecyclingBitmapDrawable(mContext.getResources(), response.result.getBitmap());
                        ((RecyclingBitmapDrawable) drawable).setBitmapDrawableRecycleListener(mDrawableRecycleListener);
                    } else {
                        drawable = new AnimatedImageDrawable(response.result.getAnimatedImage(), AshmemBitmapFactory.instance());
                    }
                    e.setDrawable(drawable);
                    e.setImmediate(isImmediate);
                    e.setUrl(creator.url());
                    e.setIntermediate(response.intermediate);
                    e.setMemCacheKey4Intermediate(response.memCacheKey4Intermediate);
                    lis.onHappen(e);
                }
            }
        };
        // The creator's maximum bitmap width and height are passed with the placeholder settings,
        // and the returned container becomes the task id.
        ImageLoader.ImageContainer vollyT = mImageLoader.get(creator.getUrlImageInfo(),
                creator.getUrlInfo4PlaceHolder(), creator.isFilledPlaceHolderWithMemCache(),
                mImageListener, creator.getMaxBitmapSize().getWidth(),
                creator.getMaxBitmapSize().getHeight());
        return new VolleyPhenixTaskId(vollyT);
    }

    @Override
    public void cancel(TaskId tid) {
        // Cancellation uses the task's URL with the queue, not the container the id wraps.
        mQueue.cancelAll(tid.Url());
    }
}
