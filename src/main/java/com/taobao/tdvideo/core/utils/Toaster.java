/*
 * Shows toast messages, mostly from an Activity. The Activity overloads resolve string resources
 * or MessageFormat patterns, then pass them to private methods that post the toast to the UI
 * thread using the application context. The Context overload instead shows a short toast directly
 * on the calling thread.
 */
package com.taobao.tdvideo.core.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.text.MessageFormat;

public class Toaster {

	public static void show(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Unlike the Context overload, an Activity with a plain message gets a long toast.
	 */
	public static void show(Activity activity, String message) {
		showLong(activity, message);
	}

	public static void show(Activity activity, int id) {
		if (activity != null) {
			show(activity, activity.getString(id));
		}
	}

	/**
	 * Captures the application context instead of the activity, and runOnUiThread lets callers on
	 * any thread show a toast.
	 */
	private static void show(Activity activity, int id, int duration) {
		if (activity != null) {
			final Context context = activity.getApplication();
			final int resId = id;
			final int dur = duration;
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					Toast.makeText(context, resId, dur).show();

				}
			});
		}
	}

	private static void show(Activity activity, String message, int duration) {
		// A null activity or an empty message shows nothing.
		if (activity != null && ! TextUtils.isEmpty(message)) {
			final Context context = activity.getApplication();
			final String msg = message;
			final int dur = duration;
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(context, msg, dur).show();
				}
			});
		}
	}

	public static void showLong(Activity activity, int id) {
		show(activity, id, Toast.LENGTH_LONG);
	}

	public static void showShort(Activity activity, int id) {
		show(activity, id, Toast.LENGTH_SHORT);
	}

	public static void showLong(Activity activity, String message) {
		show(activity, message, Toast.LENGTH_LONG);
	}

	public static void showShort(Activity activity, String message) {
		show(activity, message, Toast.LENGTH_SHORT);
	}

	public static void showLong(Activity activity, String message,
			Object... params) {
		// MessageFormat fills numbered placeholders: "{0} of {1}" with 2 and 5 becomes "2 of 5".
		String msg = MessageFormat.format(message, params);
		show(activity, msg, Toast.LENGTH_LONG);
	}

	public static void showShort(Activity activity, String message,
			Object... params) {
		String msg = MessageFormat.format(message, params);
		show(activity, msg, Toast.LENGTH_SHORT);
	}

	public static void showLong(Activity activity, int id, Object... params) {
		if (activity != null) {
			String message = activity.getString(id);
			showLong(activity, message, params);
		}
	}

	public static void showShort(Activity activity, int id, Object... params) {
		if (activity != null) {
			String message = activity.getString(id);
			showShort(activity, message, params);
		}
	}
}
