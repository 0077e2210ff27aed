/*
 * Holds a tag string and an enabled flag, exposed only through getters.
 */
package com.taobao.tdvideo.core;

public class CameraEventModel {

    private String tag;

    private boolean enabled;


    public String getTag() {
        return tag;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
