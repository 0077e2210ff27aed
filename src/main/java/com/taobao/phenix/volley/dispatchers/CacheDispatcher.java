/*
 * Runs as a background thread that drains the cache queue, finds the best disk entry for each
 * request and decides whether to answer from disk, answer provisionally and still fetch, or hand
 * the request to the network queue. resolveCacheResult grades the entry; exact and low-size hits
 * go through deliverCache, and everything else gets the entry attached with c() before being
 * queued. Low-size hits and the o()/p() fallback entry are posted as intermediate responses whose
 * completion callback queues the network fetch.
 */
package com.taobao.phenix.volley.dispatchers;

import android.os.Process;

import com.taobao.phenix.decode.DecodedImage;
import com.taobao.phenix.decode.DecodedResponse;
import com.taobao.phenix.decode.EncodedImage;
import com.taobao.phenix.intf.IImageFlowRecorder.DiskCacheResult;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.toolbox.Logger;
import com.taobao.phenix.volley.Cache;
import com.taobao.phenix.volley.Response;
import com.taobao.phenix.volley.ResponseDelivery;
import com.taobao.phenix.volley.requests.Request;

import java.util.concurrent.BlockingQueue;

/**
 * 磁盘缓存处理线程。
 */
public class CacheDispatcher extends Thread {

    private final BlockingQueue<Request<DecodedImage>> cacheQueue;

    private final BlockingQueue<Request<DecodedImage>> networkQueue;

    private final Cache cache;

    private final ResponseDelivery delivery;

    /**
     * Set by shutdown() before it interrupts, so an interrupted take() can tell a stop request
     * from a stray interrupt.
     */
    private volatile boolean quitting = false;

    public CacheDispatcher(BlockingQueue<Request<DecodedImage>> cacheQueue,
            BlockingQueue<Request<DecodedImage>> networkQueue, Cache cache,
            ResponseDelivery delivery) {
        this.cacheQueue = cacheQueue;
        this.networkQueue = networkQueue;
        this.cache = cache;
        this.delivery = delivery;
    }

    public void shutdown() {
        quitting = true;
        interrupt();
    }

    @Override
    public void run() {
        Logger.b("PHENIX.ALL", "[Volley] start new dispatcher");
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        // Runs on this thread once, before the first request is taken.
        cache.initialize();

        while (true) {
            final Request<DecodedImage> request;
            try {
                request = cacheQueue.take();
            } catch (InterruptedException e) {
                if (quitting) {
                    return;
                }
                continue;
            }
            final String requestUrl = request.g();
            Logger.a("PHENIX.ALL", "handling request in cache dispatcher:%s", requestUrl);
            // Requests for which b() is true are finished with a discard tag and never looked up.
            if (request.b()) {
                request.b("cache-discard-canceled");
                continue;
            }

            if (Phenix.a().h() != null) {
                Phenix.a().h().onCompleteDispatchCache(requestUrl);
                Phenix.a().h().onStartLookupCache(requestUrl);
            }
            EncodedImage bestEntry = cache.getBestEntry(request);
            DiskCacheResult result = resolveCacheResult(bestEntry);
            if (Phenix.a().h() != null) {
                Phenix.a().h().onCompleteLookupCache(result, requestUrl);
            }
            // EXACT_SIZE is posted as final; LOW_SIZE is posted as intermediate and then still
            // sent to the network.
            if (result == DiskCacheResult.EXACT_SIZE
                    || result == DiskCacheResult.LOW_SIZE) {
                deliverCache(request, bestEntry, result == DiskCacheResult.LOW_SIZE, null);
                continue;
            }
            Logger.b("PHENIX.ALL",
                    "[Load] miss cache item key:%s", request.h());
            // Unless a larger entry already exists, a request with o() set may fall back to the
            // entry keyed by p(), posted as intermediate with p().f() as its cacheKey.
            if (result != DiskCacheResult.HIGH_SIZE && request.o()) {
                bestEntry = cache.getEntry(request.p());
                if (bestEntry != null && bestEntry.n()) {
                    deliverCache(request, bestEntry, true,
                            request.p() == null ? null : request.p().f());
                    continue;
                }
            }

            // The attached entry may be null, the high-size entry that NetworkDispatcher scales
            // instead of fetching, or the unusable fallback entry from above.
            request.c(bestEntry);
            // Only an interrupted enqueue during shutdown stops the thread here; an interrupted
            // enqueue while not quitting just moves on to the next request.
            if (!dispatchNetwork(request) && quitting) {
                return;
            }
        }
    }

    private void notifyStartDispatch(String url) {
        if (Phenix.a().h() != null) {
            Phenix.a().h().onStartDispatchNet(url);
        }
    }

    /**
     * Decodes the entry through request.a(). A final response is posted only if decoding produced
     * a result, otherwise the request goes to the network; an intermediate one is posted with a
     * callback that queues the network fetch afterwards.
     */
    private void deliverCache(final Request request, EncodedImage entry, boolean intermediate, String v1Host) {
        final Response<?> response = request.a(entry);
        if (!intermediate) {
            if (response.result != null) {
                delivery.postResponse(request, response);
            } else {
                Object error;
                if ((response instanceof DecodedResponse)) {
                    error = ((DecodedResponse) response).a();
                } else {
                    error = "unknown";
                }
                Logger.d("PHENIX.ALL",
                        "[Load] cache decode err:%s available:%b url:%s", error,
                        entry.n(), request.g());
                dispatchNetwork(request);
            }
        } else {
            response.intermediate = true;
            response.cacheKey = v1Host;
            delivery.postResponse(request, response, new Runnable() {
                @Override
                public void run() {
                    dispatchNetwork(request);
                }
            });
        }
        // o() is called on the entry on every branch, once its decoded response exists.
        entry.o();
    }

    /**
     * Returns false only when put() is interrupted; the recorder is told the dispatch started
     * before the enqueue.
     */
    private boolean dispatchNetwork(Request request) {
        boolean enqueueSuccess = false;
        try {
            notifyStartDispatch(request.g());
            networkQueue.put(request);
            enqueueSuccess = true;
        } catch (InterruptedException e) {
            // ignore
        }
        return enqueueSuccess;
    }

    /**
     * h() is checked before j(), so an entry that is both high-size and marked with -1 grades as
     * HIGH_SIZE; a null entry or one with n() false is NON.
     */
    private DiskCacheResult resolveCacheResult(EncodedImage bestEntry) {
        DiskCacheResult result;
        if (bestEntry != null && bestEntry.n()) {
            if (bestEntry.h()) {
                result = DiskCacheResult.HIGH_SIZE;
            } else if (bestEntry.j() != null
                    && bestEntry.j().a == -1) {
                result = DiskCacheResult.LOW_SIZE;
            } else {
                result = DiskCacheResult.EXACT_SIZE;
            }
        } else {
            result = DiskCacheResult.NON;
        }
        return result;
    }
}
