/*
 * Runs as one of several background threads sharing a request queue that holds two kinds of item.
 * A plain request is either cancelled, decoded locally when CacheDispatcher attached an h() entry,
 * or started as an asynchronous network load whose callback wraps the ImageResponse in an
 * ArrivalProxyRequest and puts it back on the same queue. When a proxy is taken,
 * handleArrivalProxy checks it, reads the body into a memory file or byte array, attaches that to
 * the original request and calls decodeAndDeliver, which decodes, optionally scales, writes the
 * cache and posts the result. Any exception ends in delivery.postError.
 */
package com.taobao.phenix.volley.dispatchers;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Process;

import com.taobao.phenix.decode.DecodedImage;
import com.taobao.phenix.decode.DecodedResponse;
import com.taobao.phenix.decode.EncodedImage;
import com.taobao.phenix.decode.ImageFormatChecker;
import com.taobao.phenix.decode.MemoryFileHelper;
import com.taobao.phenix.impl.HttpLoader;
import com.taobao.phenix.impl.ImageResponse;
import com.taobao.phenix.impl.ImageResponseCallback;
import com.taobao.phenix.intf.IImageFlowRecorder.DecodedError;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.toolbox.Logger;
import com.taobao.phenix.volley.Cache;
import com.taobao.phenix.volley.Network;
import com.taobao.phenix.volley.Response;
import com.taobao.phenix.volley.ResponseDelivery;
import com.taobao.phenix.volley.VolleyError;
import com.taobao.phenix.volley.requests.ArrivalProxyRequest;
import com.taobao.phenix.volley.requests.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.BlockingQueue;

/**
 * 网络请求处理线程。
 */
public class NetworkDispatcher extends Thread {
    /** The queue of requests to service. */
    private final BlockingQueue<Request<DecodedImage>> requestQueue;

    /** The network interface for processing requests. */
    private final Network network;

    /** The cache to write to. */
    private final Cache cache;

    /** For posting responses and errors. */
    private final ResponseDelivery delivery;

    /** Used for telling us to die. */
    private volatile boolean quitting = false;

    /**
     * Shared across instances and bumped by each constructor, so thread names end in 1, 2 and so
     * on.
     */
    private static int threadIndex = 0;

    public NetworkDispatcher(BlockingQueue<Request<DecodedImage>> requestQueue,
            Network network, Cache cache,
            ResponseDelivery delivery) {
        this.requestQueue = requestQueue;
        this.network = network;
        this.cache = cache;
        this.delivery = delivery;
        setName("Phenix-Network-Dispatcher-" + (++threadIndex));
    }

    /**
     * quitting is set before interrupt() so the interrupted take() in run() returns instead of
     * looping.
     */
    public void shutdown() {
        quitting = true;
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            Request<DecodedImage> request;
            try {
                request = requestQueue.take();
            } catch (InterruptedException e) {
                // We may have been interrupted because it was time to quit.
                if (quitting) {
                    return;
                }
                continue;
            }
            String requestUrl = request.g();
            Logger.a("PHENIX.ALL", "handling request in network dispatcher:%s", requestUrl);
            // For a plain request this is the entry CacheDispatcher attached with c(), possibly
            // null.
            EncodedImage entity = request.i();
            try {
                // Proxies are checked first: handleArrivalProxy returns true once the original
                // request is handled and throws on each failure, so only plain requests reach the
                // cancellation check and the network start.
                if(!handleArrivalProxy(request) && !handleCancelled(request)){
                    if (Phenix.a().h() != null) {
                        Phenix.a().h().onCompleteDispatchNet(requestUrl);
                    }
                    // Such requests skip the network entirely; decodeAndDeliver decodes and scales
                    // the local data.
                    if (entity != null && entity.h()) {// 预处理大对象
                        Logger.a("PHENIX.ALL", "netDispatch find cache data needed to scale");
                        decodeAndDeliver(request);
                        continue;
                    }

                    // Perform the network request.
                    if (Phenix.a().h() != null) {
                        Phenix.a().h().onStartConnection(requestUrl);
                    }
                    // The proxy is created here and filled in the callback; adding it back to
                    // requestQueue means the body read and decode run on a dispatcher thread, not
                    // inside the callback.
                    ArrivalProxyRequest arrivalProxy = new ArrivalProxyRequest(request);
                    network.asyncPerformRequest(request, new ImageResponseCallback() {
                        @Override
                        public void onResponse(ImageResponse response) {
                            arrivalProxy.a(response);
                            requestQueue.add(arrivalProxy);
                        }
                    });
                }
            } catch (Exception Error) {
                // Any attached entry gets o() called, and exceptions that are not a VolleyError
                // are wrapped in one before posting.
                Error.printStackTrace();
                if (request.i() != null) {
                    request.i().o();
                }
                Logger.d("PHENIX.ALL", "NetworkDispatcher err:%s url:%s",
                        Error.getMessage(), requestUrl);
                delivery.postError(request, Error instanceof VolleyError ? (VolleyError) Error
                        : new VolleyError(Error));
            }
        }
    }

    /**
     * Only when b() is true does this call o() on any attached entry, finish the request with
     * b(String) and return true; otherwise nothing changes.
     */
    private boolean handleCancelled(Request<DecodedImage> request) {
        boolean cancelled = false;
        if (request.b()) {
            EncodedImage encodedImage = request.i();
            if (encodedImage != null) {
                encodedImage.o();
            }
            request.b("request-cancelled");
            cancelled = true;
        }
        return cancelled;
    }

    private void notifyStartDecode(String url) {
        if (Phenix.a().h() != null) {
            Phenix.a().h().onStartDecode(url);
        }
    }

    /**
     * Reports onCompleteDecode: SUCCESS for a non-null result, UNKNOWN_ERROR otherwise, with a
     * DecodedResponse's own a() code taking precedence over both.
     */
    private void notifyCompleteConnection(Response<?> response, String url) {
        if (Phenix.a().h() != null) {
            DecodedError error;
            if (response.result != null) {
                error = DecodedError.SUCCESS;
            } else {
                error = DecodedError.UNKNOWN_ERROR;
            }
            if (response instanceof DecodedResponse) {
                error = ((DecodedResponse) response).a();
            }
            Phenix.a().h().onCompleteDecode(error, url);
        }
    }

    /**
     * Needs an entry attached to the request; a cancelled request is finished by handleCancelled
     * and nothing is posted.
     */
    private void decodeAndDeliver(Request<DecodedImage> request) throws Exception {
        if (request.i() == null) {
            throw new Exception("request for decoding is null");
        } else if (!handleCancelled(request)) {
            String url = request.g();
            EncodedImage encodedImage = request.i();
            notifyStartDecode(url);
            Response<DecodedImage> networkResponse = request.a(encodedImage);
            // A missing result is reported, logged with the entry's data mode and n() flag, and
            // turned into a 404 VolleyError, which run() posts as the error.
            if (networkResponse.result == null) {
                notifyCompleteConnection(networkResponse, url);
                String errorText;
                if (networkResponse instanceof DecodedResponse) {
                    errorText = ((DecodedResponse) networkResponse).a().toString();
                } else {
                    errorText = "null";
                }
                Logger.d("PHENIX.ALL",
                        "decode err:%s data mode:%d available:%b url:%s", errorText,
                        encodedImage.g(), encodedImage.n(), url);
                throw new VolleyError(HttpURLConnection.HTTP_NOT_FOUND,
                        "parse decode result:" + errorText + ", " + networkResponse.error + ", url:"
                                + url);
            }
            // 如果是强制解析缩放的大对象
            if (encodedImage.h()
                    && networkResponse.result.c()) {
                // Scaling replaces networkResponse; an out-of-memory during scaling still yields a
                // result holding the original bitmap, so only a null after scaling fails.
                if (Phenix.a().h() != null) {
                    Phenix.a().h().onStartScale(url);
                }
                networkResponse = scaleBitmap(((DecodedImage) networkResponse.result).a(),
                        encodedImage);
                if (Phenix.a().h() != null) {
                    Phenix.a().h().onCompleteScale(url);
                }
                if (networkResponse.result == null) {
                    throw new VolleyError(HttpURLConnection.HTTP_NOT_FOUND,
                            "decode result null after scale:" + url);
                }
            }
            notifyCompleteConnection(networkResponse, url);

            // Data mode 1 keeps the bytes in the memory file c() and mode 2 in the array d() with
            // e() and f(); after scaling the mode is 2 with the re-encoded bytes, and a length of
            // 0 skips the write.
            switch (encodedImage.g()) {
                case 1:
                    if (encodedImage.c() != null) {
                        cache.put(request, encodedImage.c().getInputStream());
                    }
                    break;
                case 2:
                    if (encodedImage.d() != null && encodedImage.f() > 0) {
                        // 缓存数据
                        cache.put(request, encodedImage.d(), encodedImage.e(), encodedImage.f());
                    }
                    break;
                default:
                    break;
            }

            // o() runs only after the cache write has read the entry, then m() is called on the
            // request before the response is posted.
            encodedImage.o();
            request.m();
            delivery.postResponse(request, networkResponse);
        }
    }

    /**
     * Returns false for anything but an ArrivalProxyRequest; for a proxy it either handles the
     * original request or throws a 404 VolleyError, notifying onCompleteConnection first on every
     * path.
     */
    private boolean handleArrivalProxy(Request<DecodedImage> request) throws Exception {
        boolean handled = false;
        if(request instanceof ArrivalProxyRequest){
            ArrivalProxyRequest arrivalRequest = (ArrivalProxyRequest)request;
            ImageResponse response = arrivalRequest.a();
            Request originRequest = arrivalRequest.c();
            String url = originRequest.g();
            if(response == null){
                notifyConnectionResponse(null, url);
                throw new VolleyError(HttpURLConnection.HTTP_NOT_FOUND,
                        "network response is null:" + originRequest.g());
            }else{
                HttpLoader.AsyncHttpResponse asyncResponse = new HttpLoader.AsyncHttpResponse();
                asyncResponse.a(response.b());
                asyncResponse.a(response.f());
                if(!response.d()){
                    // 没有流
                    notifyConnectionResponse(asyncResponse, url);
                    throw new VolleyError(HttpURLConnection.HTTP_NOT_FOUND,
                            "network stream data is null:" + originRequest.g());
                }else if(!response.e()){
                    // 返回码不正确
                    notifyConnectionResponse(asyncResponse, url);
                    // The body stream is closed here because this path throws before anything
                    // reads it.
                    response.a().close();
                    throw new VolleyError(HttpURLConnection.HTTP_NOT_FOUND,
                            "network response not ok(" + response.b() + "):" + originRequest.g());
                }else{
                    EncodedImage entity = new EncodedImage(url);
                    entity.a(originRequest.n().g());

                    // 流
                    if(response.g() > 0 && MemoryFileHelper.a()){
                        entity.b(1);
                        entity.a(MemoryFileHelper.a(response.a(), response.g(), entity));
                    }else{
                        entity.b(2);
                        int[] contentLengthRef = new int[1];
                        contentLengthRef[0] = (int) response.g();
                        byte[] data = readStream(response.a(), contentLengthRef);
                        entity.a(data);
                        entity.a(contentLengthRef[0]);
                        entity.a(ImageFormatChecker.b(data, entity.f()));
                    }
                    originRequest.c(entity);
                    asyncResponse.a(response.f());
                    notifyConnectionResponse(asyncResponse, url);
                    // Decode, cache write and delivery of the original request all run
                    // synchronously on this thread.
                    decodeAndDeliver(originRequest);
                    // finish
                    handled = true;
                }
            }
        }
        return handled;
    }

    private void notifyConnectionResponse(anetwork.channel.Response response, String url) {
        if (Phenix.a().h() != null) {
            Phenix.a().h().onCompleteConnection(response, url);
        }
    }

    /**
     * Reads the whole stream, capped at contentLengthRef[0] bytes when that is positive, and
     * writes the number of bytes actually kept back into contentLengthRef[0]; the stream is closed
     * on every path.
     */
    private byte[] readStream(InputStream is, int[] contentLengthRef) throws Exception {
        byte[] output = null;
        byte[] chunkBuffer;
        byte[] dataBuffer = null;
        ByteArrayOutputStream swapStream = null;
        int len = -1;
        int readBytes = contentLengthRef[0];
        // With the buffer provider Phenix.a().e() and a known length, a 4 KB chunk buffer and a
        // full-size data buffer come from it and chunks are copied straight in; otherwise a
        // ByteArrayOutputStream sized to the length collects them, or one of 40 KB with no cap
        // when the length is 0 or less.
        if (Phenix.a().e() != null && contentLengthRef[0] > 0) {
            chunkBuffer = Phenix.a().e().a(4 * 1024);// 每次读取最多4K
            dataBuffer = Phenix.a().e().a(contentLengthRef[0]);// 总共分配外部传入的content-length
        } else {
            chunkBuffer = new byte[4 * 1024];
            if (contentLengthRef[0] > 0) {
                swapStream = new ByteArrayOutputStream(contentLengthRef[0]);
            } else {
                readBytes = Integer.MAX_VALUE;
                swapStream = new ByteArrayOutputStream(10 * 4 * 1024);
            }
        }
        int totalReaded = 0;
        try {
            while ((len = is.read(chunkBuffer)) != -1) {
                // The chunk that would pass the cap is dropped and reading stops: with a length of
                // 10000 and reads of 4096, 4096, 1808 and 100 bytes, the fourth read gives 10100 >
                // 10000, so 10000 bytes are kept.
                if (totalReaded + len > readBytes) {// 读取的数据溢出
                    break;
                } else {
                    if (swapStream != null) {
                        swapStream.write(chunkBuffer, 0, len);
                    } else {
                        System.arraycopy(chunkBuffer, 0, dataBuffer, totalReaded, len);
                    }
                    totalReaded += len;
                }
            }
            // When the provider is set, only the chunk buffer goes back to it on success; the
            // provided data buffer is returned as the output.
            if (Phenix.a().e() != null) {
                Phenix.a().e().a(chunkBuffer);
            }
            contentLengthRef[0] = totalReaded;
            if (swapStream != null) {
                output = swapStream.toByteArray();
            } else {
                output = dataBuffer;
            }
            if (len != -1) {// 由于读取的长度溢出而跳出读取数据的循环
                Logger.c("PHENIX.ALL",
                        "[Load] network stream size exceed content-length:%d", contentLengthRef[0]);
            }

        } catch (IOException e) {
            // On a read error both buffers go back to the provider, the length is reset to 0 and
            // null is returned.
            Logger.d("PHENIX.ALL",
                    "[Load] get bytes from network stream error:%s content-length:%d",
                    e.getMessage(), contentLengthRef[0]);
            if (Phenix.a().e() != null) {
                Phenix.a().e().a(chunkBuffer);
                Phenix.a().e().a(dataBuffer);
            }
            contentLengthRef[0] = 0;
            output = null;
        } finally {
            is.close();
        }
        return output;
    }

    /**
     * Shrinks the bitmap so its longer side matches the entry's i() box, then re-encodes it and
     * swaps the entry's data for the new bytes.
     */
    private Response<DecodedImage> scaleBitmap(Bitmap orginalBitmap, EncodedImage encodedImage) throws Exception {
        final int origWidth = orginalBitmap.getWidth();
        final int origHeight = orginalBitmap.getHeight();
        Logger.a("PHENIX.ALL", "[Load] NetDispatch before scaling bitmap len:%d",
                orginalBitmap.getRowBytes() * origHeight);
        int width;
        int height;
        // Landscape images take width from i().a, others take height from i().b, keeping the ratio
        // with integer division: 4000x3000 with i().a = 800 gives 800x600, and 1000x2000 with
        // i().b = 500 gives 250x500.
        if (origWidth > origHeight) {
            width = encodedImage.i().a;
            height = width * origHeight / origWidth;
        } else {
            height = encodedImage.i().b;
            width = height * origWidth / origHeight;
        }
        Bitmap bitmap;
        Response<DecodedImage> output;
        try {
            bitmap = Bitmap.createScaledBitmap(orginalBitmap, width, height, true);
        } catch (OutOfMemoryError error) {
            Logger.d("PHENIX.ALL", "OutOfMemoryError happen when scale bitmap");
            output = DecodedResponse.a(new DecodedImage(orginalBitmap),
                    DecodedError.OOM_ERROR, error);
            return output;
        }
        // createScaledBitmap can return the same object when no scaling is needed, so the original
        // is recycled only when a new bitmap was made.
        if (bitmap != orginalBitmap) {
            orginalBitmap.recycle();
        }
        Logger.a("PHENIX.ALL", "[Load] NetDispatch after scaling bitmap len:%d",
                bitmap.getRowBytes() * bitmap.getHeight());

        ByteArrayOutputStream bos = new ByteArrayOutputStream(10 * 1024);
        byte[] bytes = null;
        // Re-encodes at quality 100 in the entry's l() format; formats not listed leave bytes
        // null.
        switch (encodedImage.l()) {
            case JPEG:
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bytes = bos.toByteArray();
                break;
            case PNG_A:
            case PNG:
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                bytes = bos.toByteArray();
                break;
            // WebP without ARGB_8888 is always compressed; ARGB_8888 WebP only above API 17, and
            // its bytes are dropped if ImageFormatChecker.b rejects them.
            case WEBP:
                if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
                    //WEBP - RGB565
                    Logger.b("PHENIX.ALL", "[Load] compress rgb565-webp url: %s", encodedImage.a());
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 100, bos);
                    bytes = bos.toByteArray();
                } else if (Build.VERSION.SDK_INT > 17) {
                    //WEBP - ARGB8888
                    Logger.b("PHENIX.ALL", "[Load] compress alpha-webp url: %s", encodedImage.a());
                    bitmap.compress(Bitmap.CompressFormat.WEBP, 100, bos);
                    bytes = bos.toByteArray();
                    if(!ImageFormatChecker.b(bytes, bytes.length)){
                        bytes = null;
                        Logger.c("PHENIX.ALL", "[Load] lost alpha-channel when compress argb8888-webp url: %s, API-LEVEL: %d",
                                encodedImage.a(), Build.VERSION.SDK_INT);
                    }
                }
                break;
            default:
                break;
        }

        output = DecodedResponse.a(new DecodedImage(bitmap));
        // The entry becomes mode 2 either way; with no bytes its length is 0, so decodeAndDeliver
        // writes nothing to the cache.
        encodedImage.b(2);
        if (bytes != null && bytes.length > 0) {
            encodedImage.a(bytes);
            encodedImage.a(bytes.length);
        } else {
            encodedImage.a((byte[]) null);
            encodedImage.a(0);
        }
        Logger.a("PHENIX.ALL", "[Load] NetDispatch compress data len: %d", encodedImage.f());
        return output;
    }
}
