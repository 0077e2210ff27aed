/* Stand-in for the account SDK's error handler (not served by any registry): a failed request is
 * logged. */
package com.ali.user.mobile.utils;

import android.util.Log;

public class SDKExceptionHelper {
    private static final SDKExceptionHelper INSTANCE = new SDKExceptionHelper();

    private SDKExceptionHelper() {
    }

    public static SDKExceptionHelper getInstance() {
        return INSTANCE;
    }

    public void rpcExceptionHandler(Throwable error) {
        Log.e("SDKExceptionHelper", "request failed", error);
    }
}
