/*
 * Resource-locator URI processor: digest parses a URL and accepts it only for the app's own scheme
 * and host, or for a scheme starting with "http" on one web host. It keeps the parsed Uri and path
 * segments in fields that the other getters then read, so digest must be called first.
 */
package com.taobao.tdvideo.core.external.resourcelocator;

import android.net.Uri;

import com.alibaba.android.resourcelocator.IUriProcessor;

import java.util.List;

public class UriProcessor implements IUriProcessor {

    Uri uri = null;
    List <String> pathSegments;

    @Override
    public boolean digest(String url) {
        boolean result = false;
        try {
            uri = Uri.parse(url);
            // A URL without a scheme or host makes getScheme or getHost return null and throw; the
            // catch turns that into false.
            boolean isMyPlus = uri.getScheme().equals("tdvideo") && uri.getHost().equals("page.td");
            boolean isH5Plus = uri.getScheme().startsWith("http") && uri.getHost().equals("h5.m.taobao.com");

            if (isMyPlus || isH5Plus) {
                result = true;
                pathSegments = uri.getPathSegments();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    public String getResourceType() {
        String host = uri.getHost();
        String result = null;
        if(host.equals("page.td")) {
            result = "service_rl_page_resource_processor";
        }else if (host.startsWith("h5.m.taobao.com")){
            result = "service_rl_page_resource_processor";
        }
        return result;
    }

    @Override
    public String getResourceName() {
        String result = null;
        if(pathSegments.size() > 1) {
            result = pathSegments.get(1);
        }
        return result;
    }

    @Override
    public String getParameter(String name) {
        // "param1" 取整个查询串第一个 '=' 之后的内容
        if("param1".equals(name)){
            String query = uri.getQuery();
            if (query == null) {
                return null;
            }
            // Example: the query "url=a=b&c=d" yields "a=b&c=d"; a query with no '=' gives indexOf
            // -1, so the whole query is returned.
            return query.substring(query.indexOf("=") + 1, query.length());
        }else {
            return uri.getQueryParameter(name);
        }
    }

    @Override
    public String[] getFragments() {
        return null;
    }
}
