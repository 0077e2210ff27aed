/* Stand-in for the live-video Weex component (com.taobao.tbliveweexvideo, not served by any
 * registry): a <video> element on a platform VideoView; "controls" shows or hides the player's
 * control bar. */
package com.taobao.tbliveweexvideo;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.MediaController;
import android.widget.VideoView;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class TBLiveWeexVideoComponent extends WXComponent<VideoView> {
    private boolean mControls;

    public TBLiveWeexVideoComponent(WXSDKInstance instance, WXDomObject dom, WXVContainer parent) {
        super(instance, dom, parent);
    }

    @Override
    protected VideoView initComponentHostView(@NonNull Context context) {
        VideoView videoView = new VideoView(context);
        applyControls(videoView);
        return videoView;
    }

    public void setControls(boolean controls) {
        mControls = controls;
        if (getHostView() != null) {
            applyControls(getHostView());
        }
    }

    private void applyControls(VideoView videoView) {
        videoView.setMediaController(mControls ? new MediaController(videoView.getContext()) : null);
    }
}
