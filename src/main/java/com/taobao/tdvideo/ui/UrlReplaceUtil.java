package com.taobao.tdvideo.ui;

import android.content.Context;
import android.util.Base64;

import java.util.HashMap;

public class UrlReplaceUtil {

    private static final String STORE_FILE_NAME = "urlrp.txt";

    private static UrlReplaceUtil sInstance = null;
    private Context mContext;
    private HashMap<String, String> mUrlMap;

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static UrlReplaceUtil getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new UrlReplaceUtil();
            sInstance.init(context);
        }
        return sInstance;
    }

    private void init(Context context) {
        mContext = context;
    }

    public String replaceUrlIfNeed(String url) {

        String newUrl;
        synchronized (this) {
            newUrl = "https:" + url;
        }

        return newUrl;

    }


    private String getStoreFilePath() {
        // Path of urlrp.txt in the app's external files directory.
        return mContext.getExternalFilesDir(null) + "/" + STORE_FILE_NAME;
    }

    public static String decodeFromBase64(String str) {
        String resultStr = null;
        try {
            if (str != null) {
                byte[] result = Base64.decode(str, Base64.DEFAULT);
                // Null input, malformed Base64 or a decoding error all yield null.
                resultStr = new String(result, "utf-8");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultStr;
    }
}
