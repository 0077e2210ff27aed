/* Stand-in for the resource locator SDK's URI parser interface (not served by any registry), as
   the app's core.resourcelocator.UriProcessor implements it. */
package com.alibaba.android.resourcelocator;

public interface IUriProcessor {
    /** Parses the URI; false when this processor does not handle it. */
    boolean digest(String uri);

    String[] getFragments();

    /** Service name of the IResourceProcessor for the digested URI. */
    String getResourceType();

    String getResourceName();

    String getParameter(String key);
}
