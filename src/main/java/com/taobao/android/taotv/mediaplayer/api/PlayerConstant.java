package com.taobao.android.taotv.mediaplayer.api;

/**
 * Codes shared by the player API. Values such as 1, 100, 200, 701 and 702 match
 * android.media.MediaPlayer, so codes coming from the system player keep their meaning.
 */
public class PlayerConstant
{
    // PlayerType
	public final static int PLAYER_TYPE_UNKNOWN = 0;
	public final static int PLAYER_TYPE_SYSTEM = 1;
	public final static int PLAYER_TYPE_NATIVE = 2;
	public final static int PLAYER_TYPE_OMX = 3;
	public final static int PLAYER_TYPE_HW = 4;
	
	/**
	 * Count of the PLAYER_TYPE_* values 0 to 4. Raise it when adding a type, so arrays sized by it
	 * stay in range.
	 */
	public final static int PLAYER_TYPE_NUM = 5;
	
	// PlayerMode
	public final static int PLAYER_MODE_AUTO = 0;
	/**
	 * Modes 1 to 4 share numbers with the matching PLAYER_TYPE_* values. Mode 0 means automatic
	 * choice, while type 0 means unknown.
	 */
	public final static int PLAYER_MODE_SYSTEM = 1;
	public final static int PLAYER_MODE_NATIVE = 2;
	public final static int PLAYER_MODE_OMX = 3;
	public final static int PLAYER_MODE_HW = 4;
    
	// PlayerSeekState
    public static final int SEEK_STATE_NONE = 0;
	/**
	 * Seek progress runs from none, to seeking, to seeked once the seek completes.
	 */
	public static final int SEEK_STATE_SEEKING = 1;
	public static final int SEEK_STATE_SEEKED = 2;
	
	// PlayerState
	public final static int PLAYER_STATE_IDLE = 0;
	/**
	 * States begin at idle 0 and follow the lifecycle order. Seeking is split by whether playback
	 * was paused (6) or started (7).
	 */
	public final static int PLAYER_STATE_INITIALIZED = 1;
	public final static int PLAYER_STATE_PREPARING = 2;
	public final static int PLAYER_STATE_PREPARED = 3;
	public final static int PLAYER_STATE_STARTED = 4;
	public final static int PLAYER_STATE_PAUSED = 5;
	public final static int PLAYER_STATE_PAUSED_SEEKING = 6;
	public final static int PLAYER_STATE_STARTED_SEEKING = 7;
	public final static int PLAYER_STATE_STOPPED = 8;
	public final static int PLAYER_STATE_COMPLETED = 9;
	public final static int PLAYER_STATE_SEEKED = 10;
	
	public static final int MEDIA_NOP = 0; // interface test message
	/**
	 * Interface definition for a callback to be invoked when the media
	 * source is ready for playback.
	 */
    public static final int MEDIA_PREPARED = 1;
	/**
	 * Interface definition for a callback to be invoked when playback of
	 * a media source has completed.
	 */
    public static final int MEDIA_PLAYBACK_COMPLETE = 2;
	/**
	 * Interface definition of a callback to be invoked indicating buffering
	 * status of a media resource being streamed over the network.
	 */
    public static final int MEDIA_BUFFERING_UPDATE = 3;
	/**
	 * Interface definition of a callback to be invoked indicating
	 * the completion of a seek operation.
	 */
    public static final int MEDIA_SEEK_COMPLETE = 4;
	/**
	 * Interface definition of a callback to be invoked when the
	 * video size is first known or updated
	 */
    public static final int MEDIA_SET_VIDEO_SIZE = 5;
    public static final int MEDIA_TIMED_TEXT = 99;
    /**
     * These are event types. The MEDIA_ERROR_* and MEDIA_INFO_* codes below are a separate set, so
     * an equal value such as 100 means different things depending on which field holds it.
     */
    public static final int MEDIA_ERROR = 100;
	/**
	 * Interface definition of a callback to be invoked to communicate some
	 * info and/or warning about the media or its playback.
	 */
    public static final int MEDIA_INFO = 200;
    
	/**
	 * Unspecified media player error.
	 * @see android.media.MediaPlayer.OnErrorListener
	 */
	public final static int MEDIA_ERROR_UNKNOWN        = 1;
	/**
	 * The video is streamed and its container is not valid for progressive
	 * playback.
	 * @see android.media.MediaPlayer.OnErrorListener
	 */
	public final static int MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK = 200;
	
	/**
	 * Media server died. In this case, the application must release the
	 * MediaPlayer object and instantiate a new one.
	 * @see android.media.MediaPlayer.OnErrorListener
	 */
	public final static int MEDIA_ERROR_SERVER_DIED = 100;
	
	/**
	 * File or network related operation errors.
	 */
	public static final int MEDIA_ERROR_OPEN_FAIL          = 300;
	/**
	 * Open, format, codec and read failures use 300 to 303, outside the 1, 100 and 200 taken by
	 * the system-style error codes.
	 */
	public static final int MEDIA_ERROR_FORMAT_ERROR       = 301;
	public static final int MEDIA_ERROR_UNSUPPORTED_CODEC  = 302;
	public static final int MEDIA_ERROR_READ_ERROR         = 303;
	
    /**
	 * Bad interleaving means that a media has been improperly interleaved or
	 * not interleaved at all, e.g has all the video samples first then all the
	 * audio ones. Video is playing but a lot of disk seek may be happening.
	 */
	public final static int MEDIA_INFO_BAD_INTERLEAVING = 800;
	/**
	 * Unspecified media player info.
	 * @see android.media.MediaPlayer.OnInfoListener
	 */
	public final static int MEDIA_INFO_UNKNOWN = 1;
	/**
	 * The video is too complex for the decoder: it can't decode frames fast
	 * enough. Possibly only the audio plays fine at this stage.
	 */
	public final static int MEDIA_INFO_VIDEO_TRACK_LAGGING = 700;
	
	/**
	 * MediaPlayer is temporarily pausing playback internally in order to
	 * buffer more data.
	 */
	public final static int MEDIA_INFO_BUFFERING_START = 701;

	/**
	 * MediaPlayer is resuming playback after filling buffers.
	 */
	public final static int MEDIA_INFO_BUFFERING_END = 702;
	
	/**
	 * Stream is not seekable.
	 */
	public final static int MEDIA_INFO_NOT_SEEKABLE = 801;

	/**
	 * A new set of metadata is available.
	 */
	public final static int MEDIA_INFO_METADATA_UPDATE = 802;
}
