/*
 * Adapts the Network interface to a LoadDispatcher built from the Android context, passing each
 * request's g() URL, a number parsed from n().b(), and k(). performRequest blocks and turns
 * failures into NetworkError, while asyncPerformRequest hands the callback straight to the
 * dispatcher.
 */
package com.taobao.phenix.volley;

import android.content.Context;

import com.taobao.phenix.impl.ImageResponse;
import com.taobao.phenix.impl.ImageResponseCallback;
import com.taobao.phenix.impl.LoadDispatcher;
import com.taobao.phenix.volley.requests.Request;

import java.util.Collections;

/**
 * volley网络实现
 */
public class VolleyNetwork implements Network {
    LoadDispatcher loadDispatcher;

    public VolleyNetwork(Context context) {
        loadDispatcher = new LoadDispatcher(context);
    }

    @Override
    public NetworkResponse performRequest(Request<?> request)
            throws VolleyError {
        ImageResponse response = loadDispatcher.a(request.g(), parseRequestValue(request), request.k());
        // A null result throws with status 0 and no data; a result whose e() is false throws
        // carrying its b() code and c() payload.
        if(response == null){
            throw new NetworkError(
                    new NetworkResponse(0, null, Collections.<String, String>emptyMap(), false));
        }else if(!response.e()){
            throw new NetworkError(
                    new NetworkResponse(response.b(), response.c(), Collections.<String, String>emptyMap(), false));
        }
        return new NetworkResponse(response.c());
    }

    @Override
    public void asyncPerformRequest(Request<?> request, ImageResponseCallback callback)
            throws VolleyError {
        loadDispatcher.a(request.g(), parseRequestValue(request), request.k(), callback);
    }

    /**
     * Falls back to 0 when n() or n().b() is null or the text is not an int, e.g. "12" gives 12
     * and "abc" gives 0.
     */
    private int parseRequestValue(Request<?> request){
        int url_value = 0;
        if(request.n() != null && request.n().b() != null){
            try {
                url_value = Integer.parseInt(request.n().b().toString());
            } catch (NumberFormatException e) {
                url_value = 0;
            }
        }
        return url_value;
    }
}
