/*
 * Completes an authorization when the activity is started with a redirect URI. Subclasses supply
 * the listener and the client, and onStart reads the URI and reports to at most one listener
 * callback. A URI with an error query parameter leads to onError. Otherwise the fragment's
 * key=value pairs become an access token, which is stored on the client and passed to onComplete.
 */
package com.taobao.top.android.auth;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.taobao.top.android.TOPUtils;
import com.taobao.top.android.TopAndroidClient;

import java.io.IOException;

public abstract class AuthActivity extends Activity {
    protected abstract AuthorizeListener getAuthorizeListener();

    protected abstract TopAndroidClient getTopAndroidClient();

    @Override
    protected void onStart() {
        super.onStart();

        Intent intent = getIntent();
        Uri uri = intent.getData();
        TopAndroidClient tac = getTopAndroidClient();
        // Without a data URI nothing happens and no listener method is called.
        if (uri != null) {
            String error = uri.getQueryParameter("error");
            AuthorizeListener listener = getAuthorizeListener();
            if (error == null) {
                String accessToken = uri.getFragment();
                if (accessToken == null) {
                    listener.onAuthException(new AuthException(new IOException("Authorization response has no fragment")));
                    return;
                }
                // Splits the fragment into pairs, so "access_token=abc&expires_in=3600" gives two
                // bundle entries; a piece such as "k=v=w" or "k=" does not split into exactly two
                // parts and is dropped.
                String[] fragmentStrArr = accessToken.split("&");
                Bundle values = new Bundle();
                for (String str : fragmentStrArr) {
                    String[] str_split = str.split("=");
                    if (str_split != null && str_split.length == 2) {
                        values.putString(str_split[0], str_split[1]);
                    }
                }
                AccessToken token = TOPUtils.convertToAccessToken(values);
                token.setStartDate(tac.getTime());
                try {
                    tac.addAccessToken(token);
                } catch (IOException e) {
                    listener.onAuthException(new AuthException(e));
                    return;
                }

                listener.onComplete(token);
            } else {
                String errorDescription = uri.getQueryParameter("error_description");
                AuthError ae = new AuthError();
                ae.setError(error);
                ae.setErrorDescription(errorDescription);

                listener.onError(ae);
            }
        }
    }
}
