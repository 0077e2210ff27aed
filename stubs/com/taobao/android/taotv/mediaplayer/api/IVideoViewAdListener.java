/* Stand-in for the TaoTV media player SDK's IVideoViewAdListener (not served by any registry). */
package com.taobao.android.taotv.mediaplayer.api;

import android.widget.RelativeLayout;

public interface IVideoViewAdListener {
    void onCreateView(IVideoViewPlayer view, RelativeLayout rootView);

    void onPrepared(IVideoViewPlayer mp);
}
