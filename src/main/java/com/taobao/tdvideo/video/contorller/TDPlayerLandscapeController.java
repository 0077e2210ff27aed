/*
 * Landscape variant that inflates its own layout with separate labels for current time and total
 * time; updateTime writes the position into one label and the duration into the other, and logs
 * each call.
 */
package com.taobao.tdvideo.video.contorller;

import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.tdvideo.video.R;

public class TDPlayerLandscapeController extends TDPlayerController {

    private TextView mCurrentTimeView;

    public void attachView(ViewGroup container, TaoLiveVideoView videoView) {
        super.attachView(container, videoView);
        // Looked up after the base attach has inflated the landscape layout, which must contain
        // this id.
        mCurrentTimeView = (TextView) mRootView.findViewById(R.id.video_controller_current_time);
    }

    @Override
    protected int layoutId() {
        return R.layout.tdlive_player_controller_landscape;
    }

    protected void updateTime(int newPosition) {
        LogUtils.infoWithCaller(String.format("newPosition=%s, duration=%s", newPosition, mVideoView.getDuration()));
        mCurrentTimeView.setText(stringForTime(newPosition));
        mTimeView.setText(stringForTime(mVideoView.getDuration()));
    }
}
