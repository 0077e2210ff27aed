/* Stand-in for the AnyImageView SDK's URL adaptation service (not served by any registry):
   AnyImageView asks it for the URL of an image sized for the view when URL adaptation is on. */
package com.alibaba.android.anyimageview.service;

public interface UrlAdaptService {
    String getAdaptUrl(String url, int width, int height);
}
