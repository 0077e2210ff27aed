/*
 * Default IOnVideoStatusListener whose callbacks only log the event through LogUtils, with caller
 * info, at a level chosen per event. onError and onInfo return false. Subclasses can override only
 * the events they care about and inherit logging for the rest.
 */
package com.taobao.tdvideo.video.listener;

import com.taobao.taolive.sdk.ui.view.VideoViewManager;
import com.taobao.tdvideo.core.utils.LogUtils;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class ISimpleOnVideoStatusListener implements VideoViewManager.IOnVideoStatusListener {

    @Override
    public void onSurfaceCreated() {
        LogUtils.debugWithCaller("");
    }

    @Override
    public void onPrepared() {
        LogUtils.debugWithCaller("");
    }

    @Override
    public boolean onError(IMediaPlayer mp, int arg1, int arg2) {
        // Logs only arg1, labelled "what". arg2 and the player are ignored.
        LogUtils.warnWithCaller("what=" + arg1);
        // Returns false without any handling, as onInfo below does too.
        return false;
    }

    @Override
    public boolean onInfo(IMediaPlayer mp, int arg1, int arg2, Object obj) {
        LogUtils.verboseWithCaller("");
        return false;
    }

    @Override
    public void onCompletion(IMediaPlayer mp) {
        LogUtils.infoWithCaller("");
    }

    @Override
    public void onEnd() {
        LogUtils.infoWithCaller("");

    }

    @Override
    public void onAnchorLeave() {
        LogUtils.debugWithCaller("");

    }

    @Override
    public void onAnchorBack() {
        LogUtils.debugWithCaller("");
    }

    @Override
    public void onNetworkChange(boolean networkInEffect, boolean isWifi) {
        LogUtils.debugWithCaller("");

    }
}
