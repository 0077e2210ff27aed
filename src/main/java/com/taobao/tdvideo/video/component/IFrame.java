package com.taobao.tdvideo.video.component;

/**
 * Reports whether a frame was set up in landscape mode by its init call.
 */
public interface IFrame {
    boolean isLandscape();
}
