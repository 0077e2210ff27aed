/*
 * Carries one request's outcome: success() fills only result, failure() only error, and
 * hasResult() looks at result alone. The mutable intermediate and cacheKey fields are set after
 * creation on responses posted ahead of a later network result.
 */
package com.taobao.phenix.volley;

public class Response<T> {

    public interface Listener<T> {
        public void onResponse(Response<T> response);
    }

    public interface ErrorListener {
        public void onErrorResponse(VolleyError error);
    }

    public final T result;

    public final VolleyError error;

    public boolean hasResult() {
        return result != null;
    }

    public static <T> Response<T> success(T result) {
        return new Response<T>(result, (VolleyError) null);
    }

    public static <T> Response<T> failure(VolleyError error) {
        return new Response<T>((T)null, error);
    }

    public boolean intermediate = false;

    public String cacheKey;

    protected Response(T result, VolleyError error) {
        this.result = result;
        this.error = error;
    }
}
