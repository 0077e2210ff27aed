/* Stand-in for the TOP SDK's Response (not served by any registry): the answer body, or the error
 * of a request that failed. */
package com.taobao.top.android.api;

public class Response {

    /** The error of a failed request; the API error when the server named one. */
    public static class RequestError {
        private final String apiError;

        RequestError(String apiError) {
            this.apiError = apiError;
        }

        public String getApiError() {
            return apiError;
        }
    }

    private final String body;
    private final RequestError requestError;

    Response(String body, RequestError requestError) {
        this.body = body;
        this.requestError = requestError;
    }

    public String getBody() {
        return body;
    }

    public RequestError getRequestError() {
        return requestError;
    }
}
