/*
 * Sends a TQL query string as a POST request to the client's TQL endpoint and logs a tracking
 * record for each call. The constructor checks its inputs. decorateBaseRequest builds the signed
 * parameters, headers, URL and method from the client. execute runs the base request and times it,
 * then logs the result.
 */
package com.taobao.top.android.api;

import android.text.TextUtils;

import com.taobao.top.android.NetworkUtils;
import com.taobao.top.android.TopAndroidClient;
import com.taobao.top.android.TrackConstants;
import com.taobao.top.android.tool.track.TopTracker;

import java.io.IOException;
import java.util.HashMap;

public class TopTqlRequest extends Request {
    
    public static final String   TQL_QL            = "ql";
    public static final String   TQL_SEPERATOR     = "top_tql_seperator";
    public static final String   DEFAULT_SEPERATOR = "true";
    
    private String               tql;
    /**
     * Picks the access token passed to generateApiParams and is logged as text, so a null value is
     * logged as "null".
     */
    private Long                 userId;
    
    public TopTqlRequest(TopAndroidClient client,
                         String tql,
                         Long userId,
                         Callback callback,
                         Object requestFlag) {
        // A null client or a null or empty tql throws IllegalArgumentException, while callback,
        // userId and requestFlag may be null.
        if (client == null) {
            throw new IllegalArgumentException("client must not null");
        }
        if (TextUtils.isEmpty(tql)) {
            throw new IllegalArgumentException("tql must not empty.");
        }
        this.client = client;
        this.tql = tql;
        this.userId = userId;
        this.callback = callback;
        this.requestFlag = requestFlag;
    }

    @Override
    public Request decorateBaseRequest() {
        try {
            // An IOException from building the parameters is wrapped in an unchecked
            // RuntimeException.
            this.parameters = ProtocolUtils.generateApiParams(this.tql, this.client.getAppKey(), this.client.getAppSecret(), this.client.getAccessToken(userId));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // This replaces any headers set before.
        this.headers = ProtocolUtils.getProtocolParams(this.client.getContext(), this.client);
        this.url = this.client.getEnv().getTqlUrl();
        this.httpMethod = HttpMethod.POST;
        return this;
    }
    
    @Override
    public Response execute() {
        // Tracking data is recorded whether or not the request succeeds
        if (headers == null) {
            // Without this, headers.get in the finally block would throw when decorateBaseRequest
            // was never called, and each missing header is logged as "null".
            headers = new HashMap<String, Object>();
        }
        long time = System.currentTimeMillis();
        Response response = null;
        try {
            response = super.execute();
        } finally {
            // Elapsed milliseconds, for example a start at 1000 and an end at 1250 log "250".
            long time2 = System.currentTimeMillis() - time;
            // The error text is logged only when the response, its request error and its API error
            // are all non-null. If super.execute throws, the record is still logged with "null"
            // and the exception propagates.
            TopTracker.logTrack(String.valueOf(TrackConstants.TRACKER_TYPE_API),
                                String.valueOf(headers.get("client-sysName")),
                                String.valueOf(headers.get("client-sysVersion")),
                                String.valueOf(NetworkUtils.getNetworkName(client.getContext())).toLowerCase(), 
                                getParameters() == null ? "null" : getParameters().get("method"), 
                                response == null ? "null" :
                                response.getRequestError() == null ?
                                "null" :
                                response.getRequestError().getApiError() == null ?
                                "null" :
                                response.getRequestError().getApiError().toString(), 
                                String.valueOf(time2),
                                String.valueOf(userId),
                                String.valueOf(headers.get("client-version")));
        }
        return response;
    }

    public String getTql() {
        return tql;
    }

    public Long getUserId() {
        return userId;
    }

    /**
     * Not validated, and it takes effect only at the next decorateBaseRequest.
     */
    public void setTql(String tql) {
        this.tql = tql;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

}
