/* Stand-in for the TaoTV media player SDK's IAdListener (not served by any registry): the events
 * of an advertisement played before the video. */
package com.taobao.android.taotv.mediaplayer.api;

public interface IAdListener {
    void onCompletion(IMediaPlayer mp);

    boolean onError(IMediaPlayer mp, int what, int extra);

    boolean onInfo(IMediaPlayer mp, int what, int extra);

    void onBufferingUpdate(IMediaPlayer mp, int percent);

    void onPrepared(IMediaPlayer mp);
}
