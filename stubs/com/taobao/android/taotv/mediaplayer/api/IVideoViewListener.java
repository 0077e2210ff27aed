/* Stand-in for the TaoTV media player SDK's IVideoViewListener (not served by any registry): the
 * events a video view (IVideoViewPlayer) reports to its controller. */
package com.taobao.android.taotv.mediaplayer.api;

import android.graphics.Rect;
import android.widget.RelativeLayout;

public interface IVideoViewListener {
    /** The view's cover layout, above the video, where a controller may put its views. */
    void onCreateView(IVideoViewPlayer view, RelativeLayout rootView);

    void onPrepared(IVideoViewPlayer mp);

    void onSeekComplete(IVideoViewPlayer mp);

    void onVideoSizeChanged(IVideoViewPlayer mp, int width, int height);

    void onVideoViewSizeChanged(IVideoViewPlayer mp, int width, int height);

    void onCompletion(IVideoViewPlayer mp);

    boolean onError(IVideoViewPlayer mp, int what, int extra);

    void onBufferingUpdate(IVideoViewPlayer mp, int percent);

    boolean onInfo(IVideoViewPlayer mp, int what, int extra);

    void onTimedText(IVideoViewPlayer mp, String text, Rect bounds);
}
