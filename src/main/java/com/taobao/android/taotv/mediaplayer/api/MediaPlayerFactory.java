/*
 * Static factory that builds each IMediaPlayer as an InternalMediaPlayer bound to the given
 * context, logging each creation and returning only the interface.
 */
package com.taobao.android.taotv.mediaplayer.api;

import android.content.Context;

import com.taobao.android.taotv.mediaplayer.util.LogUtil;
import com.taobao.android.taotv.player.internal.InternalMediaPlayer;

public class MediaPlayerFactory
{
	private static final String TAG = "MediaPlayerFactory";
	
	public static IMediaPlayer CreatePlayer(Context context)
	{
    	InternalMediaPlayer player = new InternalMediaPlayer(context);
    	LogUtil.d(TAG, "create mediaplayer ");
    	return player;
	}
}
