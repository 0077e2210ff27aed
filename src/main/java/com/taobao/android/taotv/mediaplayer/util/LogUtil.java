package com.taobao.android.taotv.mediaplayer.util;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LogUtil {

	private static boolean bEnableLOGV = true;
	private static boolean bEnableLOGD = true;
	private static boolean bEnableLOGI = true;
	private static boolean bEnableLOGW = true;
	private static boolean bEnableLOGE = true;

	/**
	 * A value of -1 makes getDebugSetting leave the switches alone and report them. Any other
	 * value is used as a bitmask that overwrites the switches.
	 */
	private static int mUserSetting = 0;

	public static void V(String TAG, String MSG) {
		if (bEnableLOGV)
			Log.d(TAG, MSG);
	}

	/**
	 * Skips every switch, so it logs even when all levels are disabled.
	 */
	public static void DEBUG(String TAG, String MSG) {
		Log.d(TAG, MSG);
	}

	public static void D(String TAG, String MSG) {
		if (bEnableLOGD)
			Log.d(TAG, MSG);
	}

	public static void I(String TAG, String MSG) {
		if (bEnableLOGI)
			 Log.d(TAG, MSG);
	}

	public static void W(String TAG, String MSG) {
		if (bEnableLOGW)
			Log.d(TAG, MSG);
	}

	public static void E(String TAG, String MSG) {
		if (bEnableLOGE)
			Log.e(TAG, MSG);
	}

	public static String __FILE__() {
		// Frame 0 is this method, so index 1 is the method that called __FILE__.
		return new Exception().getStackTrace()[1].getFileName();
	}

	public static String __FUNCTION__() {
		return new Exception().getStackTrace()[1].getMethodName();
	}

	public static int __LINE__() {
		return new Exception().getStackTrace()[1].getLineNumber();
	}

	/**
	 * Builds a new formatter on each call, giving millisecond precision in the default time zone.
	 */
	public static String __TIME__() {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
		return sdf.format(date);
	}

	public static void v(String TAG, String MSG) {
		if (bEnableLOGV)
			Log.d(TAG, getFileLine() + MSG);
	}

	public static void d(String TAG, String MSG) {
		if (bEnableLOGD)
			Log.d(TAG, getFileLine() + MSG);
	}

	public static void i(String TAG, String MSG) {
		if (bEnableLOGI)
			Log.d(TAG, getFileLine() + MSG);
	}

	public static void w(String TAG, String MSG) {
		if (bEnableLOGW)
			Log.d(TAG, getFileLine() + MSG);
	}

	public static void e(String TAG, String MSG) {
		if (bEnableLOGE)
			Log.e(TAG, getFileLine() + MSG);
	}

	/**
	 * Uses frame 2 because frame 0 is getFileLine and frame 1 is the v/d/i/w/e wrapper, so frame 2
	 * is the wrapper's caller. Called directly, it would report the caller's caller instead.
	 */
	public static String getFileLine() {
		StackTraceElement ste = new Exception().getStackTrace()[2];

		StringBuffer sb = new StringBuffer();

		sb.append("[");
		sb.append(ste.getFileName()).append(":");
		sb.append(ste.getMethodName()).append(":");
		sb.append(ste.getLineNumber()).append("]");

		return sb.toString();
	}

	/**
	 * Also reads frame 2, so it is meant to be called from inside a one-level wrapper.
	 */
	public static String getLineMethod() {
		StackTraceElement ste = new Exception().getStackTrace()[2];

		StringBuffer sb = new StringBuffer();

		sb.append("[");
		sb.append(ste.getMethodName()).append(":");
		sb.append(ste.getLineNumber()).append("]");

		return sb.toString();
	}

	/**
	 * Bit 0 is V, bit 1 D, bit 2 I, bit 3 W and bit 4 E. For example, setUserDebug(17) sets bits 0
	 * and 4, so V and E stay on and 17 is returned. With mUserSetting at -1 and all switches on,
	 * the result is 31.
	 */
	public static int getDebugSetting() {
		int iSetting = 0;
		if (mUserSetting != -1) {
			iSetting = mUserSetting;
			bEnableLOGV = (iSetting & (1 << 0)) == (1 << 0);
			bEnableLOGD = (iSetting & (1 << 1)) == (1 << 1);
			bEnableLOGI = (iSetting & (1 << 2)) == (1 << 2);
			bEnableLOGW = (iSetting & (1 << 3)) == (1 << 3);
			bEnableLOGE = (iSetting & (1 << 4)) == (1 << 4);
		} else {
			if (bEnableLOGV) {
				iSetting |= (1 << 0);
			}

			if (bEnableLOGD) {
				iSetting |= (1 << 1);
			}

			if (bEnableLOGI) {
				iSetting |= (1 << 2);
			}

			if (bEnableLOGW) {
				iSetting |= (1 << 3);
			}

			if (bEnableLOGE) {
				iSetting |= (1 << 4);
			}
		}

		return iSetting;
	}

	public static void setUserDebug(int inDebug) {
		mUserSetting = inDebug;
	}

}
