/* Stand-in for the kaka scan SDK's hand-over to the Taobao app: opens an item page URL in the
 * installed Taobao client. */
package com.cyrarex.kakalib.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class KakaLibCallTaoBaoClientUtil {
    static final String TAOBAO_PACKAGE = "com.taobao.taobao";

    private KakaLibCallTaoBaoClientUtil() {
    }

    /** true when the Taobao client took the URL. */
    public static boolean goTaobaoClientItemDetailActivity(Context context, String url) {
        if (context == null || url == null || !KaKaLibUtils.isAppInstalled(context, TAOBAO_PACKAGE)) {
            return false;
        }
        String rest = url.trim().replaceFirst("^[a-zA-Z]+://", "");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("taobao://" + rest));
        intent.setPackage(TAOBAO_PACKAGE);
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
