/*
 * Reads a media file's duration in milliseconds from its metadata with MediaMetadataRetriever. It
 * returns 0 for an empty path, a missing duration or any runtime failure. getAudioDuration makes
 * the same call.
 */
package com.taobao.tdvideo.core.utils;

import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

/**
 * 音频文件时长。
 */
public class MediaUtil {

    private MediaUtil() {
    }

    /**
     * Duration of the audio file in milliseconds, or 0 when it cannot be read.
     */
    public static long getDuration(String path) {
        if (TextUtils.isEmpty(path)) {
            return 0L;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // NumberFormatException is a RuntimeException, so a non-numeric value also ends as 0.
            return duration == null ? 0L : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0L;
        } finally {
            try {
                // Released on every path, and a failing release is ignored so that it cannot
                // replace the result.
                retriever.release();
            } catch (Exception e) {
                // already released
            }
        }
    }

    public static long getAudioDuration(String path) {
        return getDuration(path);
    }
}
