/* Stand-in for the Laiwang share SDK's factory (not served by any registry). The Laiwang app and
 * its service no longer exist, so the client made here cannot deliver: transactData throws
 * IllegalStateException, which LaiwangSharePlugin catches and reports as a failed share. Messages keep their fields for the log line. */
package com.laiwang.sdk.openapi;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import com.laiwang.sdk.message.IILWMessage;

public final class LWAPIFactory {
    private LWAPIFactory() {
    }

    public static ILWAPI createLWAPI(Context context, final String appId, String secret, int sdkVersion,
            String packageName, String appName) {
        return new ILWAPI() {
            @Override
            public void transactData(Context context, IILWMessage message, int sdkVersion) {
                Log.d("LWAPI", "not sent, no Laiwang client: " + message);
                throw new IllegalStateException("Laiwang client not available");
            }
        };
    }

    public static IILWMessage createMessage(String title, String content, String picture, String link,
            Bitmap thumb, String source, String imageUrl, String appName, String shareType) {
        return new Message(title, content, link, imageUrl, shareType);
    }

    private static final class Message implements IILWMessage {
        private final String title;
        private final String content;
        private final String link;
        private final String imageUrl;
        private final String shareType;
        private String appKey;
        private String activity;

        Message(String title, String content, String link, String imageUrl, String shareType) {
            this.title = title;
            this.content = content;
            this.link = link;
            this.imageUrl = imageUrl;
            this.shareType = shareType;
        }

        @Override
        public void setAppkey(String appKey) {
            this.appKey = appKey;
        }

        @Override
        public void setMessageActiviy(String activity) {
            this.activity = activity;
        }

        @Override
        public String toString() {
            return "{" + shareType + " title=" + title + " content=" + content + " link=" + link + " image=" + imageUrl
                    + " appKey=" + appKey + " activity=" + activity + "}";
        }
    }
}
