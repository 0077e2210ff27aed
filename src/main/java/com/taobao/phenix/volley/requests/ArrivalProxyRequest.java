/*
 * Wraps another decoded-image request so it can sit in a queue as its own request object. Parsing,
 * delivery, errors, markers, cancellation and finishing are passed straight to the wrapped
 * request. Callers can attach an ImageResponse and get the wrapped request back through
 * getRealRequest.
 */
package com.taobao.phenix.volley.requests;

import com.taobao.phenix.decode.DecodedImage;
import com.taobao.phenix.decode.EncodedImage;
import com.taobao.phenix.impl.ImageResponse;
import com.taobao.phenix.volley.Response;
import com.taobao.phenix.volley.VolleyError;

public class ArrivalProxyRequest extends Request<DecodedImage> {

    Request<DecodedImage> mRequest;
    /**
     * Stays null until setImageResponse is called; nothing in this class fills it.
     */
    ImageResponse mImageResponse;

    public ArrivalProxyRequest(Request<DecodedImage> request) {
        // Copies the wrapped request's method and URL info; the error listener is null because
        // deliverError forwards errors to the wrapped request instead.
        super(request.getMethod(), request.getUrlImageInfo(), null);
        mRequest = request;
    }

    public ImageResponse getImageResponse() {
        return mImageResponse;
    }

    public void setImageResponse(ImageResponse mImageResponse) {
        this.mImageResponse = mImageResponse;
    }

    @Override
    public Response<DecodedImage> parseNetworkResponse(EncodedImage response) {
        return mRequest.parseNetworkResponse(response);
    }

    @Override
    public void deliverResponse(Response<DecodedImage> response) {
        mRequest.deliverResponse(response);
    }

    @Override
    public void deliverError(VolleyError error) {
        mRequest.deliverError(error);
    }

    @Override
    public void addMarker(String tag) {
        mRequest.addMarker(tag);
    }

    @Override
    public int compareTo(Request<DecodedImage> another) {
        // Always 0, so the proxy ranks equal to every other request whatever the wrapped request's
        // priority is.
        return 0;
    }

    @Override
    public boolean isCanceled() {
        return mRequest.isCanceled();
    }

    @Override
    public void finish(String tag) {
        mRequest.finish(tag);
    }

    public Request<DecodedImage> getRealRequest(){
        return mRequest;
    }

}
