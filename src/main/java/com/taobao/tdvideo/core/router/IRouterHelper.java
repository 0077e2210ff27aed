/*
 * Contract for opening URLs and schemes, checking scheme support and loading a Weex dev tool.
 */
package com.taobao.tdvideo.core.router;

import android.content.Context;

public interface IRouterHelper {

    void LoadWeexDevTool(Context context,String indexUrl);

    void openUrl(Context context,String url);

    boolean openScheme(Context context,String schemeUrl);

    boolean canRouterScheme(String schemeUrl);
}
