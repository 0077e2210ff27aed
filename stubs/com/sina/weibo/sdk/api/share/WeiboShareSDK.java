/* Stand-in for the Sina Weibo SDK (not served by any registry). The Weibo app is not rebuilt: it
   counts as installed when the package com.sina.weibo is; an accepted request is recorded (tests
   read getSent() / getLastSent()) and the listener hears onComplete. */
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.WeiboAuthListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class WeiboShareSDK {

    public static final String WEIBO_PACKAGE = "com.sina.weibo";

    private static final List<BaseRequest> SENT = new ArrayList<BaseRequest>();

    public static IWeiboShareAPI createWeiboAPI(final Context context, final String appKey) {
        return new IWeiboShareAPI() {
            private boolean registered;

            @Override
            public boolean registerApp() {
                registered = !TextUtils.isEmpty(appKey);
                return registered;
            }

            @Override
            public boolean isWeiboAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            // Nothing goes to Weibo: the request is only recorded and the listener's onComplete
            // runs at once with an empty Bundle, unlike the real SDK, which hands the request to
            // the Weibo app.
            @Override
            public boolean sendRequest(Activity activity, BaseRequest request, AuthInfo authInfo, String token,
                                       WeiboAuthListener listener) {
                if (!registered || request == null) {
                    return false;
                }
                synchronized (SENT) {
                    SENT.add(request);
                }
                if (listener != null) {
                    listener.onComplete(new Bundle());
                }
                return true;
            }
        };
    }

    public static BaseRequest getLastSent() {
        synchronized (SENT) {
            return SENT.isEmpty() ? null : SENT.get(SENT.size() - 1);
        }
    }

    public static List<BaseRequest> getSent() {
        synchronized (SENT) {
            return Collections.unmodifiableList(new ArrayList<BaseRequest>(SENT));
        }
    }

    public static void clearSent() {
        synchronized (SENT) {
            SENT.clear();
        }
    }
}
