/*
 * Holds a single refreshed flag, exposed through getRefreshed.
 */
package com.taobao.tdvideo.weex.module;

public class RefreshModel {
    private boolean refreshed;

    public boolean getRefreshed() {
        return refreshed;
    }
}
