/*
 * Pairs each known file suffix, in lower case and without a dot, with its MIME type. Several
 * suffixes share one type: htm and html, and jpg and jpeg.
 */
package com.taobao.tdvideo.util;

/**
 * File suffixes the web cache knows, with their MIME types.
 */
public enum MimeTypeEnum {
    HTM("htm", "text/html"),
    HTML("html", "text/html"),
    JS("js", "application/x-javascript"),
    CSS("css", "text/css"),
    PNG("png", "image/png"),
    JPG("jpg", "image/jpeg"),
    JPEG("jpeg", "image/jpeg"),
    GIF("gif", "image/gif"),
    JSON("json", "application/json"),
    /**
     * HLS playlist; TS below is the type of its media segments.
     */
    M3U8("m3u8", "application/vnd.apple.mpegurl"),
    TS("ts", "video/mp2t"),
    MP4("mp4", "video/mp4"),
    MP3("mp3", "audio/mpeg");

    private final String suffix;
    private final String mimeType;

    MimeTypeEnum(String suffix, String mimeType) {
        this.suffix = suffix;
        this.mimeType = mimeType;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getMimeType() {
        return mimeType;
    }
}
