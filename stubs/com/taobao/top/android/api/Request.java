/* Stand-in for the TOP SDK's Request (not served by any registry): a request a subclass decorates
 * with parameters, headers and address; execute() sends it (form POST) and answers the error
 * ("error_response" of the answer; a failure to send or an answer that is no JSON object) if any. */
package com.taobao.top.android.api;

import com.taobao.top.android.TopAndroidClient;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class Request {
    protected TopAndroidClient client;
    protected Callback callback;
    protected Object requestFlag;
    protected Map<String, String> parameters;
    protected Map<String, Object> headers;
    protected String url;
    protected HttpMethod httpMethod;

    public abstract Request decorateBaseRequest();

    public Map<String, String> getParameters() {
        return parameters;
    }

    public Response execute() {
        Map<String, String> head = new HashMap<String, String>();
        if (headers != null) {
            for (Map.Entry<String, Object> h : headers.entrySet()) {
                head.put(h.getKey(), String.valueOf(h.getValue()));
            }
        }
        try {
            String body = WebUtils.doPost(url, parameters, head, 15000, 15000, false);
            JSONObject error = new JSONObject(body).optJSONObject("error_response");
            return new Response(error == null ? null : new Response.RequestError(error.toString()));
        } catch (Exception e) {
            return new Response(new Response.RequestError(null));
        }
    }
}
