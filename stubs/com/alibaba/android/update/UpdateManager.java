/* Stand-in for the update SDK (not served by any registry): helpers around the downloaded package. */
package com.alibaba.android.update;

public class UpdateManager {
    public static final String DEFAULT_FILE_NAME = "update.apk";

    private UpdateManager() {
    }

    /** The last path segment of the url, without query or fragment ("update.apk" if there is none). */
    public static String getFileNameByString(String url) {
        if (url == null) {
            return DEFAULT_FILE_NAME;
        }
        String s = url;
        int cut = s.indexOf('?');
        if (cut >= 0) {
            s = s.substring(0, cut);
        }
        cut = s.indexOf('#');
        if (cut >= 0) {
            s = s.substring(0, cut);
        }
        String name = s.substring(s.lastIndexOf('/') + 1);
        return name.length() == 0 ? DEFAULT_FILE_NAME : name;
    }
}
