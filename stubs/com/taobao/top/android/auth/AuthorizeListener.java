/* Stand-in for the TOP SDK's AuthorizeListener (not served by any registry): the outcome of an OAuth round. */
package com.taobao.top.android.auth;

public interface AuthorizeListener {
    void onComplete(AccessToken accessToken);

    void onError(AuthError error);

    void onAuthException(AuthException e);
}
