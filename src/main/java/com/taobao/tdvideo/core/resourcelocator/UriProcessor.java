/*
 * Parses a URI string and, if it uses either the native tdvideo scheme with its page host or an
 * http/https scheme with the H5 host, keeps the parsed Uri and its path segments for the getters.
 * digest must be called first and must return true, because getResourceType, getResourceName and
 * getParameter all read the fields it sets.
 */
package com.taobao.tdvideo.core.resourcelocator;

import android.net.Uri;

import com.alibaba.android.resourcelocator.IUriProcessor;

import java.util.List;

public class UriProcessor implements IUriProcessor {
    public static final String URI_HOST_H5 = "h5.m.taobao.com";
    public static final String URI_SCHEME_H5 = "http";
    public static final String URI_SCHEME_H5_S = "https";
    public static final String URI_SCHEME_NATIVE = "tdvideo";
    private static final String URI_HOST_NATIVE = "page.td";

    Uri uri;
    List<String> pathFrags;

    @Override
    public boolean digest(String uriStr) {
        try {
            uri = Uri.parse(uriStr);
            // A string with no scheme or host gives null here, so the NullPointerException is
            // caught below and digest returns false.
            boolean isNative = uri.getScheme().equals(URI_SCHEME_NATIVE)
                    && uri.getHost().equals(URI_HOST_NATIVE);
            // startsWith accepts both "http" and "https", since "https" begins with "http".
            boolean isH5 = uri.getScheme().startsWith(URI_SCHEME_H5)
                    && uri.getHost().equals(URI_HOST_H5);

            if (!isNative && !isH5) {
                return false;
            }

            pathFrags = uri.getPathSegments();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public String[] getFragments() {
        return null;
    }

    @Override
    public String getResourceType() {
        String resourceStr = uri.getHost();
        if (resourceStr.equals(URI_HOST_NATIVE)) {
            return "service_rl_page_resource_processor";
        } else if (resourceStr.startsWith(URI_HOST_H5)) {
            return "service_rl_page_resource_processor";
        }
        return null;
    }

    @Override
    public String getResourceName() {
        if (pathFrags.size() > 1) {
            return pathFrags.get(1);
        }
        return null;
    }

    @Override
    public String getParameter(String key) {

        if ("param1".equals(key)) {
            String query = uri.getQuery();
            if (query == null) {
                return null;
            }
            // Returns everything after the first '=' in the raw query, e.g. "a=b=c&d=e" gives
            // "b=c&d=e"; with no '=' indexOf is -1, so the whole query is returned.
            int start = query.indexOf("=");
            return query.substring(start + 1, query.length());

        } else {// 获取URI中的请求参数值
            return uri.getQueryParameter(key);
        }
    }

}
