/* Stand-in for the TOP SDK's Response (not served by any registry): the error of a request that
 * failed (none when it succeeded). */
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

    private final RequestError requestError;

    Response(RequestError requestError) {
        this.requestError = requestError;
    }

    public RequestError getRequestError() {
        return requestError;
    }
}
