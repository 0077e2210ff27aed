package com.taobao.phenix.toolbox;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.taobao.phenix.decode.DecodedImage;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.UrlImageInfo;
import com.taobao.phenix.volley.Response;
import com.taobao.phenix.volley.VolleyError;
import com.taobao.phenix.volley.requests.ImageRequest;
import com.taobao.phenix.volley.requests.Request;
import com.taobao.phenix.volley.requests.RequestQueue;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Deduplicates image requests by a size-specific cache key. Results go to every interested
 * container in delayed batches on the main thread.
 */
public class ImageLoader {

    private final RequestQueue mRequestQueue;

    private int mBatchResponseDelayMs = 100; // 100ms batching by default.

    /**
     * This is a plain HashMap. get() is forced onto the main thread, and batched delivery runs on
     * the main looper.
     */
    private final HashMap<String, BatchedImageRequest> mInFlightRequests = new HashMap<String, BatchedImageRequest>();

    private final ConcurrentHashMap<String, BatchedImageRequest> mBatchedResponses = new ConcurrentHashMap<String, BatchedImageRequest>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private Runnable mRunnable;

    public static interface ImageCache {

        public Bitmap getBitmap(String url);

        public void putBitmap(String url, Bitmap bitmap);
    }

    public static interface ImageListener extends Response.ErrorListener {
        public void onResponse(Response<DecodedImage> response, boolean immediate);
    }

    public ImageLoader(RequestQueue queueQ) {
        mRequestQueue = queueQ;
    }

    public ImageContainer get(UrlImageInfo urlImageInfo, UrlImageInfo urlInfo4PlaceHolder,
            boolean filledPlaceHolderWithMemCache, ImageListener listener, int maxWidth,
            int maxHeight) {
        // only fulfill requests that were initiated from the main thread.
        throwIfNotOnMainThread();

        final String requestUrl = urlImageInfo.getUrl();

        // Width and height are part of the key, so the same URL at different bounds is a separate
        // request. For example, W=100 and H=200 give "#W100#H200" followed by the URL.
        final String cacheKey = getCacheKey(requestUrl, maxWidth, maxHeight);
        ImageContainer imageContainer = new ImageContainer(null, requestUrl, cacheKey, listener);

        // Skipped when the caller already filled the placeholder from the memory cache.
        if (!filledPlaceHolderWithMemCache) {
            // Notify the listener immediately with an empty result.
            listener.onResponse(Response.success((DecodedImage) null), true);
        }

        // Check to see if a request is already in-flight.
        BatchedImageRequest request = mInFlightRequests.get(cacheKey);
        if (request != null) {
            // If it is, add this request to the list of listeners.
            Logger.d("PHENIX.ALL", "[Volley] the same url:%s", requestUrl);
            // No new network call is made. The joining container receives only responses delivered
            // after this point.
            request.addContainer(imageContainer);
            return imageContainer;
        }

        // The request is not already in flight. Send the new request to the
        // network and track it.
		if (Phenix.instance().getImageFlowRecorder() != null) {
			Phenix.instance().getImageFlowRecorder().onStartDispatchCache(requestUrl);
		}
        // The callbacks capture only cacheKey and look the batch up again, so a request already
        // removed by cancelRequest or by an earlier final response is ignored.
        Request<DecodedImage> newRequest = new ImageRequest(urlImageInfo,
                new Response.Listener<DecodedImage>() {
                    @Override
                    public void onResponse(Response<DecodedImage> response) {
                        onGetImageSuccess(cacheKey, response);
                    }
                }, maxWidth, maxHeight, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        onGetImageError(cacheKey, error);
                    }
                });
        newRequest.setUrlInfo4PlaceHolder(urlInfo4PlaceHolder);

        Logger.d("PHENIX.ALL", "[Volley] set tag for newRequest:%s", requestUrl);
        newRequest.setTag(requestUrl);
        mRequestQueue.add(newRequest);

        mInFlightRequests.put(cacheKey, new BatchedImageRequest(newRequest, imageContainer));
        return imageContainer;
    }

    /**
     * Sets the amount of time to wait after the first response arrives before
     * delivering all responses. Batching can be disabled entirely by passing in
     * 0.
     * 
     * @param newBatchedResponseDelayMs The time in milliseconds to wait.
     */
    public void setBatchedResponseDelay(int newBatchedResponseDelayMs) {
        mBatchResponseDelayMs = newBatchedResponseDelayMs;
    }

    /**
     * Stores a successful response on its in-flight request and queues it for
     * batched delivery. Intermediate responses keep the request in flight.
     * 
     * @param cacheKey The cacheKey of the response being delivered.
     * @param response The response that arrived.
     */
    private void onGetImageSuccess(String cacheKey, Response<DecodedImage> response) {
        Logger.i(
                "PHENIX.ALL",
                "[Load] imageRequest callback on response data arrival\nisImmediate:false intermediate:%s result:%s memCacheKey4Intermediate:%s",
                response.intermediate, response.result, response.memCacheKey4Intermediate);

        // Update the ImageRequest and notify
        BatchedImageRequest request = null;
        // An intermediate response leaves the batch in flight so more containers can join and the
        // final response still finds it. A final response removes it, so the next get() starts a
        // new request.
        if (response.intermediate) {
            request = mInFlightRequests.get(cacheKey);
        } else {
            request = mInFlightRequests.remove(cacheKey);
        }

        if (request != null) {
            request.setResponse(response);
            batchResponse(cacheKey, request);
        }

    }

    private void onGetImageError(String cacheKey, VolleyError error) {
        // Remove the request from the list of in-flight requests.
        BatchedImageRequest request = mInFlightRequests.remove(cacheKey);

        if (request != null) {
            request.setError(error);

            // Notify
            batchResponse(cacheKey, request);
        }

    }

    /**
     * One runnable serves all keys. The first response schedules it, and later ones within the
     * delay only add to mBatchedResponses. A key queued twice before it runs keeps just the latest
     * state, so an intermediate response can be skipped.
     */
    private void batchResponse(String cacheKey, BatchedImageRequest request) {
        mBatchedResponses.put(cacheKey, request);
        // If we don't already have a batch delivery runnable in flight, make a
        // new one.
        // Note that this will be used to deliver responses to all callers in
        // mBatchedResponses.
        if (mRunnable == null) {
            mRunnable = new Runnable() {
                @Override
                public void run() {
                    for (BatchedImageRequest bir : mBatchedResponses.values()) {
                        for (ImageContainer container : bir.mContainers) {
                            // Skip containers without a listener.
                            if (container.mListener != null) {
                                // A batch holding both a response and an error reports both,
                                // response first.
                                if (bir.getResponse() != null) {
                                    container.mListener.onResponse(bir.getResponse(), false);
                                }
                                if (bir.getError() != null) {
                                    container.mListener.onErrorResponse(bir.getError());
                                }
                            }
                        }
                        // Clearing the response stops it being delivered again if this batch is
                        // later queued with only an error.
                        bir.setResponse(null);
                    }
                    mBatchedResponses.clear();
                    // Reset last so the next response schedules a fresh delivery.
                    mRunnable = null;
                }

            };
            // Post the runnable.
            mHandler.postDelayed(mRunnable, mBatchResponseDelayMs);
        }
    }

    private void throwIfNotOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("ImageLoader must be invoked from the main thread.");
        }
    }

    // placeholder image flag infos not rely on in cacheKey
    private static String getCacheKey(String url, int maxWidth, int maxHeight) {
        // The capacity is the URL length plus 12, only a size hint. StringBuilder grows past it
        // for long dimensions.
        return new StringBuilder(url.length() + 12).append("#W").append(maxWidth).append("#H")
                .append(maxHeight).append(url).toString();
    }

    /**
     * Container object for all of the data surrounding an image request.
     */
    public class ImageContainer {

        /**
         * The bitmap for the container, if any.
         */
        private Bitmap mBitmap;

        private final ImageListener mListener;

        /**
         * The cache key that was associated with the request
         */
        private final String mCacheKey;

        /**
         * The request URL that was specified
         */
        private final String mRequestUrl;

        /**
         * Constructs a BitmapContainer object.
         * 
         * @param bitmap The final bitmap (if it exists).
         * @param requestUrl The requested URL for this container.
         * @param cacheKey The cache key that identifies the requested URL.
         * @param listener The listener to notify for this container.
         */
        public ImageContainer(Bitmap bitmap, String requestUrl, String cacheKey,
                ImageListener listener) {
            mBitmap = bitmap;
            mRequestUrl = requestUrl;
            mCacheKey = cacheKey;
            mListener = listener;
        }

        /**
         * Releases interest in the in-flight request (and cancels it if no one
         * else is listening).
         */
        public void cancelRequest() {
            // A container without a listener receives nothing in delivery, so cancelling it does
            // nothing.
            if (mListener == null) {
                return;
            }

            BatchedImageRequest request = mInFlightRequests.get(mCacheKey);
            if (request != null) {
                // The request is cancelled and untracked only when this was its last container.
                boolean canceled = request.removeContainerAndCancelIfNecessary(this);
                if (canceled) {
                    mInFlightRequests.remove(mCacheKey);
                }
            } else {
                // check to see if it is already batched for delivery.
                request = mBatchedResponses.get(mCacheKey);
                if (request != null) {
                    // Removing the container keeps it out of the pending delivery. An emptied
                    // batch is dropped so nothing is delivered for this key.
                    request.removeContainerAndCancelIfNecessary(this);
                    if (request.mContainers.isEmpty()) {
                        mBatchedResponses.remove(mCacheKey);
                    }
                }
            }
        }

        /**
         * Returns the bitmap associated with the request URL if it has been
         * loaded, null otherwise.
         */
        public Bitmap getBitmap() {
            return mBitmap;
        }

        /**
         * Returns the requested URL for this container.
         */
        public String getRequestUrl() {
            return mRequestUrl;
        }

    }

    /**
     * Wrapper class used to map a Request to the set of active ImageContainer
     * objects that are interested in its results.
     */
    private class BatchedImageRequest {
        /** The request being tracked */
        private final Request<?> mRequest;

        /**
         * The result of the request being tracked by this item
         */
        private Response<DecodedImage> mResponse;

        private VolleyError mError;

        /**
         * List of all of the active ImageContainers that are interested in the
         * request
         */
        private final ConcurrentLinkedQueue<ImageContainer> mContainers = new ConcurrentLinkedQueue<ImageContainer>();

        /**
         * Constructs a new BatchedImageRequest object
         * 
         * @param request The request being tracked
         * @param container The ImageContainer of the person who initiated the
         *            request.
         */
        public BatchedImageRequest(Request<?> request, ImageContainer container) {
            mRequest = request;
            mContainers.add(container);
        }

        public void setResponse(Response<DecodedImage> response) {
            mResponse = response;
        }

        public Response<DecodedImage> getResponse() {
            return mResponse;
        }

        public void setError(VolleyError error) {
            mError = error;
        }

        public VolleyError getError() {
            return mError;
        }

        /**
         * Adds another ImageContainer to the list of those interested in the
         * results of the request.
         */
        public void addContainer(ImageContainer container) {
            mContainers.add(container);
        }

        /**
         * Detaches the bitmap container from the request and cancels the
         * request if no one is left listening.
         * 
         * @param container The container to remove from the list
         * @return True if the request was canceled, false otherwise.
         */
        public boolean removeContainerAndCancelIfNecessary(ImageContainer container) {
            // Cancels the underlying request when the last container leaves, even if it has
            // already completed and is only awaiting batched delivery.
            mContainers.remove(container);
            if (mContainers.isEmpty()) {
                mRequest.cancel();
                return true;
            }
            return false;
        }
    }
}
