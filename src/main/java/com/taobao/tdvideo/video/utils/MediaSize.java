/*
 * Plain holder for a video resolution, with its width and height in pixels kept as public fields.
 */
package com.taobao.tdvideo.video.utils;

/**
 * 视频分辨率的实体类
 */

public class MediaSize {

    //视频宽高(px)
    public int mWidth;
    public int mHeight;

    public MediaSize() {

    }

    public MediaSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

}
