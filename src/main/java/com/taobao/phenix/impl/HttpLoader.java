/*
 * Fetches images over the network through a degradable network client, either blocking or with
 * callbacks. Both paths parse the URL first and report -6 with no data when it is not a valid URI.
 * They then send a request with cookies off, redirects followed and the flow-control value as
 * business id. The blocking path returns the status code and body bytes. The async path feeds a
 * NetworkResponseListener, which builds one ImageResponse from the response code, the body stream
 * and the finish statistics.
 */
package com.taobao.phenix.impl;

import android.content.Context;
import android.os.RemoteException;

import anetwork.channel.Network;
import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.statist.StatisticData;

import com.taobao.phenix.intf.ILoader;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.toolbox.Logger;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;
import java.util.Map;

public class HttpLoader implements ILoader {
    Network httpClient;


    HttpLoader(Context ctx) {
        httpClient = new DegradableNetwork(ctx);
    }

    /**
     * Returns null instead of throwing when the string is not a valid URI; both load methods turn
     * that null into result code -6.
     */
    private URI getRequestURI(String url) {
        URI httpUrl = null;
        try {
            httpUrl = new URI(url);
        } catch (URISyntaxException ue) {
            ue.printStackTrace();
        }
        return httpUrl;
    }

    @Override
    public ImageResponse loadImage(String url, int flowController, Map<String, String> header) {
        URI httpUrl = getRequestURI(url);
        if (httpUrl == null) {
            return new ImageResponse(-6,null);
        }

        Logger.d("PHENIX.ALL","[Load] sync download image url:%s", url);

        Request request = new RequestImpl(httpUrl);
        request.setCookieEnabled(false);
        request.setFollowRedirects(true);
        request.setBizId(flowController);
        // Blocks until the request completes. The optional flow recorder sees the raw response
        // before it is reduced to a status code and bytes.
        Response response = httpClient.syncSend(request, null);
        if (Phenix.instance().getImageFlowRecorder() != null) {
            Phenix.instance().getImageFlowRecorder().onCompleteConnection(response, url);
        }
        return new ImageResponse(response.getStatusCode(), response.getBytedata());
    }

    @Override
    public void asyncLoadImage(String url, int flowController, Map<String, String> header, final ImageResponseCallback responseCallback) {
        URI httpUrl = getRequestURI(url);
        if (httpUrl == null) {
            responseCallback.onResponse(new ImageResponse(-6,null));
            return;
        }

        Logger.d("PHENIX.ALL","[Load] async download image url:%s", url);

        Request request = new RequestImpl(httpUrl);
        request.setCookieEnabled(false);
        request.setFollowRedirects(true);
        request.setBizId(flowController);
        // The header map is not attached to the request; only the listener receives the results.
        httpClient.asyncSend(request, null, null, new NetworkResponseListener(responseCallback));
    }


    /**
     * Collects the parts of one async response into a single ImageResponse and hands it to the
     * caller's callback. hasCalled lets onFinished skip delivery when the stream callback has
     * already delivered.
     */
    static class NetworkResponseListener implements NetworkCallBack.FinishListener,
            NetworkCallBack.InputStreamListener, NetworkCallBack.ResponseCodeListener {
        ImageResponseCallback mResponseCallback;
        /**
         * Holds the default result code until onResponseCode overwrites it.
         */
        ImageResponse mImageResponse = new ImageResponse();
        boolean hasCalled;

        public NetworkResponseListener(ImageResponseCallback responseCallback) {
            this.mResponseCallback = responseCallback;
        }

        @Override
        public void onFinished(NetworkEvent.FinishEvent finishEvent, Object context) {
            if (finishEvent != null) {
                mImageResponse.setStatisticData(finishEvent.getStatisticData());
            }
            if (!hasCalled) {
                hasCalled = true;
                mResponseCallback.onResponse(mImageResponse);
            }
        }

        @Override
        public void onInputStreamGet(ParcelableInputStream pInputStream, Object context) {
            // Keeps the first stream wrapper if this callback fires again.
            if (mImageResponse.getInputStream() == null) {
                mImageResponse.setInputStream(new ResponseInputStream(pInputStream));
            }
            try {
                if (pInputStream != null) {
                    // If reading the length fails remotely, the error is logged and the content
                    // length keeps its previous value, 0 on the first call.
                    mImageResponse.setContentLength(pInputStream.length());
                    Logger.d("PHENIX.ALL","get content length from ParcelableInputStream success:%d",mImageResponse.getContentLength());
                } else {
                    Logger.w("PHENIX.ALL","get content length from http header failed");
                }
            } catch (RemoteException e) {
                Logger.e("PHENIX.ALL","get content length from ParcelableInputStream error:%s",e.getMessage());
            }
            // Delivered as soon as the body stream is available. Statistics from onFinished are
            // set later on the same object the callback already holds.
            hasCalled = true;
            mResponseCallback.onResponse(mImageResponse);
        }

        @Override
        public boolean onResponseCode(int responseCode, Map<String, List<String>> headers, Object context) {
            // Only stored here; delivery happens from the stream or finish callbacks.
            mImageResponse.setResultCode(responseCode);
            return true;
        }
    }

    /**
     * Settable holder implementing Response; each field stays at its default until its setter is
     * called.
     */
    public static class AsyncHttpResponse implements Response {
        private int mStatusCode;
        private String mDesc;
        private Throwable mError;
        private byte[] mByteData;
        private StatisticData mStatisticData;


        @Override
        public int getStatusCode() {
            return mStatusCode;
        }

        @Override
        public String getDesc() {
            return mDesc;
        }

        @Override
        public StatisticData getStatisticData() {
            return mStatisticData;
        }

        @Override
        public byte[] getBytedata() {
            return mByteData;
        }

        @Override
        public Map<String, List<String>> getConnHeadFields() {
            // Always null, because this holder has no field for connection headers.
            return null;
        }

        @Override
        public Throwable getError() {
            return mError;
        }

        public void setStatusCode(int statusCode) {
            mStatusCode = statusCode;
        }

        public void setDesc(String desc) {
            mDesc = desc;
        }

        public void setByteData(byte[] data) {
            mByteData = data;
        }

        public void setError(Throwable error) {
            mError = error;
        }

        public void setStatisticData(StatisticData statisticData) {
            mStatisticData = statisticData;
        }
    }
}
