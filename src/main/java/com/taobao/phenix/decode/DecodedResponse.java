package com.taobao.phenix.decode;

import com.taobao.phenix.intf.IImageFlowRecorder;
import com.taobao.phenix.volley.Response;
import com.taobao.phenix.volley.VolleyError;

/**
 * A successful decoded or error response of image decode.
 */
public class DecodedResponse<T> extends Response<T> {
    /**
     * This is SUCCESS for successful responses and an error code otherwise.
     */
    private IImageFlowRecorder.DecodedError mDecodedError;

    /** Returns an error response for the given decode error and its cause. */
    public static <T> Response<T> error(IImageFlowRecorder.DecodedError decodedError, Throwable error) {
        return new DecodedResponse<T>(null, decodedError, error);
    }

    /** Returns an error response carrying a fallback result, the decode error and its cause. */
    public static <T> Response<T> error(T backResult, IImageFlowRecorder.DecodedError decodedError, Throwable error) {
        // backResult lets an error response still carry a usable result.
        return new DecodedResponse<T>(backResult, decodedError, error);
    }

    /** Returns a successful response containing the parsed result. */
    public static <T> Response<T> success(T result) {
        // Success responses carry no cause, only the SUCCESS code.
        return new DecodedResponse<T>(result, IImageFlowRecorder.DecodedError.SUCCESS, null);
    }

    protected DecodedResponse(T result, IImageFlowRecorder.DecodedError decodedError, Throwable error) {
        // A VolleyError is built every time, even on success, where the cause is null.
        super(result, new VolleyError(error));
        mDecodedError = decodedError;
    }

    public IImageFlowRecorder.DecodedError getDecodedError(){
        return mDecodedError;
    }
}
