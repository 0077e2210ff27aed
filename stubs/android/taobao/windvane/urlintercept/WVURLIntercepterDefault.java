/* Stand-in for the WindVane SDK (not served by any registry): the default intercepter, which splits a URL into its parts
   for the handler. */
package android.taobao.windvane.urlintercept;

import android.net.Uri;

public class WVURLIntercepterDefault {

    public WVURLInterceptData.URLInfo parse(String url) {
        WVURLInterceptData.URLInfo info = new WVURLInterceptData.URLInfo();
        info.url = url;
        if (url == null) {
            return info;
        }
        try {
            Uri uri = Uri.parse(url);
            info.scheme = uri.getScheme();
            info.host = uri.getHost();
            info.path = uri.getPath();
            if (uri.isHierarchical()) {
                for (String name : uri.getQueryParameterNames()) {
                    info.params.put(name, uri.getQueryParameter(name));
                }
            }
        } catch (Exception ignored) {
            // an unparsable URL keeps only its text
        }
        return info;
    }
}
