/*
 * Wraps the container's selected DLNA renderer in a playback API and drives it through a
 * MultiPointController. If the controller or the device is missing at construction, mInitialized
 * stays false and every call returns its default (0, false or null) without calling the
 * controller. Times cross to the renderer as h:mm:ss strings, converted by getIntLength and
 * secToTime. play resets the paused and playing flags, starts the URL, then caches the duration
 * and the volume range. All public methods are synchronized on the instance.
 */
package com.taobao.android.taotv.dlna.dmc;

import android.text.TextUtils;

import com.taobao.android.taotv.dlna.dmc.engine.DLNAContainer;
import com.taobao.android.taotv.dlna.dmc.engine.MultiPointController;
import com.taobao.android.taotv.dlna.dmc.inter.IController;
import com.taobao.android.taotv.dlna.dmc.util.LogUtil;

import org.cybergarage.upnp.Device;

public class DMCDevice {

	private static final String TAG = "DMCDevice";
	private static final int AUTO_PLAYING = 8002;
	private static final int AUTO_INCREASING = 8001;
	private static final String NOT_IMPLEMENTED = "NOT_IMPLEMENTED";
	private boolean mPaused;
	private boolean mPlaying;
	private Device mDevice = null;
	private boolean mInitialized;
	private IController mController = null;
	private boolean mStartAutoPlayed;
	private int mMinVolume;
	private int mMaxVolume;
	private int mMediaDuration;
	private static final int RETRY_TIME = 1000;
	private String mUrl;

	public DMCDevice() {
		this.mMediaDuration = 0;
		this.mInitialized = false;
		this.mPaused = false;
		this.mPlaying = false;
		this.mMinVolume = 0;
		this.mMaxVolume = 0;
		
		setController(new MultiPointController());
		this.mDevice = DLNAContainer.getInstance().getSelectedDevice();
		if ((this.mController != null) && (this.mDevice != null)) {
			this.mInitialized = true;
			LogUtil.d(TAG,
					"DMC Device is OK : " + this.mDevice.getFriendlyName());
		} else {
			this.mInitialized = false;
			LogUtil.d(TAG, "Controller or Device is null");
		}
	}

	/**
	 * Parses "h:mm:ss" or "m:ss" into seconds: "01:02:03" gives 3600+120+3 = 3723, and "02:03"
	 * gives 123. Null, empty or other field counts give 0, and a non-numeric part stops parsing
	 * with the seconds summed so far.
	 */
	private static int getIntLength(String paramString) {
		int i = 0;
		if (!TextUtils.isEmpty(paramString)) {
			String[] strings = paramString.split(":");
			try {

				if (strings.length == 3) {
					i += 60 * 60 * Integer.parseInt(strings[0]);
					i += 60 * Integer.parseInt(strings[1]);
					i += Integer.parseInt(strings[2]);
				} else if (strings.length == 2) {
					i += 60 * Integer.parseInt(strings[0]);
					i += Integer.parseInt(strings[1]);
				}
			} catch (NumberFormatException numberFormatException) {
				numberFormatException.printStackTrace();
			}
		}
		return i;
	}

	private synchronized int getMediaDuration() {
		int i = 0;
		if (this.mInitialized) {
			String mediaDuration = this.mController
					.getMediaDuration(this.mDevice);
			i = getIntLength(mediaDuration);
			LogUtil.d(TAG, "getMediaDuration: " + i + "sec " + mediaDuration);
		}
		return i;
	}

	/**
	 * Formats seconds for seek and goon: 125 gives "00:02:05" and 3723 gives "01:02:03". Zero or
	 * negative gives "00:00:00", and 100 hours or more is clamped to "99:59:59".
	 */
	private static String secToTime(int i) {
		String retStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (i <= 0) {
			retStr = "00:00:00";
		} else {
			minute = i / 60;
			if (minute < 60) {
				second = i % 60;
				retStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
			} else {
				hour = minute / 60;
				if (hour > 99) {
					retStr = "99:59:59";
				} else {
					minute = minute % 60;
					second = i - hour * 3600 - minute * 60;
					retStr = unitFormat(hour) + ":" + unitFormat(minute) + ":"
							+ unitFormat(second);
				}
			}
		}
		return retStr;
	}

	private void setController(IController paramIController) {
		this.mController = paramIController;
	}

	/**
	 * Pads 0-9 to two digits. Values outside 0-99 become "00".
	 */
	private static String unitFormat(int paramInt) {
		String str = null;
		if ((paramInt >= 0) && (paramInt < 10)) {
			str = "0" + Integer.toString(paramInt);
		} else if ((paramInt >= 10) && (paramInt <= 99)) {
			str = "" + paramInt;
		} else {
			str = "00";
		}
		return str;
	}

	/**
	 * A cached 0 counts as unknown, so the renderer is asked again on every call until it reports
	 * a nonzero duration. play stores 1 instead of 0, which stops these refetches.
	 */
	public synchronized int getDuration() {
		if ((this.mMediaDuration == 0) && (this.mInitialized)) {
			this.mMediaDuration = getMediaDuration();
		}
		return this.mMediaDuration;
	}

	/**
	 * Same 0-means-unfetched cache as the duration, so a renderer that reports 0 is asked again on
	 * each call.
	 */
	public synchronized int getMaxVolume() {
		int i = this.mMaxVolume;
		if ((i == 0) && (this.mInitialized)) {
			i = this.mController.getMaxVolumeValue(this.mDevice);
			this.mMaxVolume = i;
		}
		return i;
	}

	public synchronized int getMinVolume() {
		int i = this.mMinVolume;
		if ((i == 0) && (this.mInitialized)) {
			i = this.mController.getMinVolumeValue(this.mDevice);
			this.mMinVolume = i;
		}
		return i;
	}

	/**
	 * Only a mute value of "1" (any case) counts as muted; anything else, null included, is
	 * unmuted.
	 */
	public synchronized boolean getMute() {
		boolean bool = false;
		if (this.mInitialized) {
			String value = this.mController.getMute(this.mDevice);
			if ((value != null) && (value.equalsIgnoreCase("1"))) {
				bool = true;
			}
		}
		return bool;
	}

	/**
	 * Returns the position in seconds only when it is strictly between 0 and the cached duration
	 * field; otherwise it returns 0. For example, with a duration of 600, "00:01:40" gives 100 but
	 * "00:10:00" gives 0. Before any duration is cached, every position is 0.
	 */
	public synchronized int getPositionInfo() {
		int position = 0;
		if (this.mInitialized) {
			String positionInfo = this.mController.getPositionInfo(this.mDevice);
			LogUtil.d(TAG, "getPositionInfo " + positionInfo);
			if ((!TextUtils.isEmpty(positionInfo))
					&& (!NOT_IMPLEMENTED.equals(positionInfo))) {
				position = getIntLength(positionInfo);
				if ((position > 0) && (position < this.mMediaDuration)) {
					return position;
				}
			}
			position = 0;
		}
		return position;
	}

	public synchronized String getState() {
		String state = null;
		if (this.mInitialized) {
			state = this.mController.getTransportState(this.mDevice);
			LogUtil.d(TAG, "getState " + state);
		}
		return state;
	}

	public synchronized int getVoice() {
		int i = 0;
		if (this.mInitialized) {
			i = this.mController.getVoice(this.mDevice);
		}
		return i;
	}

	/**
	 * Resumes from a position given in seconds. Success marks playing and not paused, while
	 * failure still marks playing and leaves the paused flag as it was.
	 */
	public synchronized boolean goon(int paramInt) {
		boolean status = false;
		String secToTime = secToTime(paramInt);
		if (this.mInitialized) {
			status = this.mController.goon(this.mDevice, secToTime);
			if (status) {
				this.mPlaying = true;
				this.mPaused = false;
				LogUtil.d(TAG, "goon success  " + secToTime + paramInt);
			} else {
				this.mPlaying = true;
				LogUtil.d(TAG, "goon failed  " + secToTime + paramInt);
			}
		}
		return status;
	}

	public synchronized boolean isPaused() {
		return this.mPaused;
	}

	public synchronized boolean isPlaying() {
		return this.mPlaying;
	}

	public synchronized boolean pause() {
		boolean status = false;
		if (this.mInitialized) {
			status = this.mController.pause(this.mDevice);
			if (status) {
				this.mPlaying = false;
				this.mPaused = true;
				LogUtil.d(TAG, "pause success");
			} else {
				LogUtil.d(TAG, "pause failed");
			}
		}

		return status;
	}

	/**
	 * Both flags are cleared first, so a failed play leaves the device marked neither playing nor
	 * paused. On success the duration and volume bounds are fetched; a zero duration is stored as
	 * 1. On failure the duration is also set to 1.
	 */
	public synchronized boolean play(String url) {
		boolean status = false;
		this.mPaused = false;
		this.mPlaying = false;
		this.mUrl = url;
		if (this.mInitialized) {
			status = this.mController.play(this.mDevice, url);
			if (status) {
				this.mPlaying = true;
				this.mMediaDuration = getMediaDuration();
				this.mMaxVolume = getMaxVolume();
				this.mMinVolume = getMinVolume();
				if (this.mMediaDuration == 0) {
					this.mMediaDuration = 1;
				}
				LogUtil.d(TAG, "play success, url " + url + "duration"
						+ this.mMediaDuration);
				LogUtil.d(TAG, "mMaxVolume " + mMaxVolume + "mMinVolume"
						+ this.mMinVolume);
			} else {
				LogUtil.d(TAG, "play failed, url " + url);
				this.mMediaDuration = 1;
			}
		}
		return status;
	}

	/**
	 * Seeks to a position in seconds, updating the flags the same way goon does.
	 */
	public synchronized boolean seek(int paramInt) {
		boolean status = false;
		String secToTime = secToTime(paramInt);
		if (this.mInitialized) {
			status = this.mController.seek(this.mDevice, secToTime);
			if (status) {
				this.mPlaying = true;
				this.mPaused = false;
				LogUtil.d(TAG, "seek success  " + secToTime + paramInt);
			} else {
				this.mPlaying = true;
				LogUtil.d(TAG, "seek failed  " + secToTime + paramInt);
			}

		}
		return status;
	}

	/**
	 * Sends "1" to mute and "0" to unmute.
	 */
	public synchronized boolean setMute(boolean paramBoolean) {
		boolean status = false;
		if (this.mInitialized) {
			String value = "0";
			if (paramBoolean) {
				value = "1";
			}
			status = this.mController.setMute(this.mDevice, value);
			if (status) {
				LogUtil.d(TAG, "setMute success  " + value);
			} else {
				LogUtil.d(TAG, "setMute failed  " + value);
			}
		}
		return status;
	}

	public synchronized boolean setVoice(int paramInt) {
		boolean status = false;
		if (this.mInitialized) {
			status = this.mController.setVoice(this.mDevice, paramInt);
			if (status) {
				LogUtil.d(TAG, "setVoice success  " + paramInt);
			} else {
				LogUtil.d(TAG, "setVoice failed  " + paramInt);
			}
		}
		return status;
	}

	/**
	 * After a successful stop both flags clear and the duration is fetched again from the
	 * renderer.
	 */
	public synchronized boolean stop() {
		boolean status = false;
		if (this.mInitialized) {
			status = this.mController.stop(this.mDevice);
			if (status) {
				this.mPlaying = false;
				this.mPaused = false;
				this.mMediaDuration = getMediaDuration();
				LogUtil.d(TAG, "pause success");
			} else {
				LogUtil.d(TAG, "pause failed");
			}

		}
		return status;
	}
}
