/* Stand-in for the TaoTV media player SDK's IPlayerListener (not served by any registry): the
 * events of an IMediaPlayer. */
package com.taobao.android.taotv.mediaplayer.api;

public interface IPlayerListener {
    void onPrepared(IMediaPlayer mp);

    void onSeekComplete(IMediaPlayer mp);

    void onVideoSizeChanged(IMediaPlayer mp, int width, int height);

    void onCompletion(IMediaPlayer mp);

    boolean onError(IMediaPlayer mp, int what, int extra);

    void onBufferingUpdate(IMediaPlayer mp, int percent);

    boolean onInfo(IMediaPlayer mp, int what, int extra);
}
