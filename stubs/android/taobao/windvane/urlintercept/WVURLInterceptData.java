/* Stand-in for the WindVane SDK (not served by any registry): what the URL intercepter learned about a URL. */
package android.taobao.windvane.urlintercept;

import java.util.HashMap;
import java.util.Map;

public class WVURLInterceptData {

    public static class URLInfo {
        public String url;
        public String scheme;
        public String host;
        public String path;
        /** The query parameters. */
        public Map<String, String> params = new HashMap<String, String>();
    }
}
