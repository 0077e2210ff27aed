/*
 * Turns incoming push messages into system notifications and handles taps and dismissals on them.
 * onMessage reads the id, task id and JSON body from the intent. Messages with no notify value, or
 * with "-1", go to the subclass through onUserMessage; the rest become a notification whose click
 * and delete actions are command broadcasts carrying the message extras. When those commands come
 * back through onUserCommand, the service reports a read or deleted status for the message id and
 * broadcasts a package-scoped click or dismiss action. A click also opens the message URL or the
 * app's launch activity, while subclasses supply the registration, error and user-message
 * callbacks.
 */
package com.taobao.agoo;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import java.util.Random;

import org.android.agoo.client.BaseIntentService;
import org.android.agoo.client.MtopProxyRequest;
import org.android.agoo.intent.IntentUtil;
import org.json.JSONObject;

public abstract class TaobaoNotificationBaseIntentService extends
		BaseIntentService {
	private static final String TAG = "NotificationBaseIntentService";
	private static final String CLICK_MESSAGE_TYPE = "click_message_type";
	private static final String INTENT_FROM_NOTFIY_CLICK_MESSAGE = ".intent.action.NOTFIY_MESSAGE";
	/**
	 * Shared by all instances, it supplies each notification id i. The two pending intents use i+1
	 * and i+2 as request codes, so FLAG_UPDATE_CURRENT does not overwrite the extras of another
	 * notification's intents.
	 */
	private static Random notificationRandom;

	static {
		// The seed is not fixed, so each load of the class gives a different sequence of
		// notification ids.
		notificationRandom = new Random();
	}

	/**
	 * Sends a synchronous mtop.push.msg.report 1.0 request with the message id and status, adding
	 * taskId only when it is non-empty. An empty message id sends nothing, and every Throwable is
	 * swallowed so a failed report never reaches the caller.
	 */
	private void notifyMessage(Context paramContext, String messageId,
			String taskId, String paramString3) {
		try {
			if (TextUtils.isEmpty(messageId)) {
				Log.d(TAG, "messageId == null");
				return;
			}
			MtopProxyRequest localMtopProxyRequest = new MtopProxyRequest();
			localMtopProxyRequest.setApi("mtop.push.msg.report");
			localMtopProxyRequest.setV("1.0");
			if (!TextUtils.isEmpty(taskId)) {
				localMtopProxyRequest.putParams("taskId", taskId);
			}

			localMtopProxyRequest.putParams("messageId", messageId);
			localMtopProxyRequest.putParams("mesgStatus", paramString3);
			TaobaoRegister
					.sendSynMtop(paramContext, localMtopProxyRequest);
			return;
		} catch (Throwable localThrowable) {
		}
	}

	/**
	 * Posts the notification under a random id. The icon comes from the app_notification_icon
	 * preference, else from the app's own icon; if no icon is found, nothing is posted. Vibrate
	 * and sound default to on unless the preferences turn them off, and sound is also left out
	 * when the body had no sound value (-1).
	 */
	private final void onNotification(Context context, Bundle extra,
			String ticker, String title, String body, int sound) {
		try {
			int i = notificationRandom.nextInt();

			SharedPreferences sharedPreferences = context.getSharedPreferences(
					"taobao_app_store", 4);
			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					context);
			Intent comandIntent = null;
			PendingIntent messageSendPending = null;
			PendingIntent messageDeletedPending = null;
			// Both command intents carry the message extras (id, task id, body, optional
			// message_uri), so onUserCommand can report and route the tap or dismissal.
			if ((comandIntent = IntentUtil.createComandIntent(context,
					"message_readed")) != null) {
				comandIntent.putExtras(extra);
				// PendingIntent.FLAG_UPDATE_CURRENT
				messageSendPending = PendingIntent.getBroadcast(context,
						i + 1, comandIntent, 134217728);
				builder.setContentIntent(messageSendPending);
			}
			if ((comandIntent = IntentUtil.createComandIntent(context,
					"message_deleted")) != null) {
				comandIntent.putExtras(extra);
				messageDeletedPending = PendingIntent.getBroadcast(context,
						i + 2, comandIntent, 134217728);
				builder.setDeleteIntent(messageDeletedPending);
			}
			// notification icon, falls back to the application icon
			int icon = sharedPreferences.getInt("app_notification_icon", -1);
			// If the package lookup throws, icon stays negative and the check below skips posting.
			try {
				if (icon < 0) {
					PackageManager pm = context.getPackageManager();
					icon = pm.getPackageInfo(context.getPackageName(), 0).applicationInfo.icon;
				}
				builder.setSmallIcon(icon);
			} catch (Exception localException) {

			}
			if (icon < 0) {
				Log.e(TAG,
						"cann't find icon ic_launcher which is also used for notification.");
			} else {
				// Auto-cancel removes the notification from the shade once it is tapped.
				builder.setContentIntent(messageSendPending)
						.setDeleteIntent(messageDeletedPending)
						.setContentTitle(title).setContentText(body)
						.setTicker(ticker).setSmallIcon(icon).setAutoCancel(true);
				
				int message = 0;
				
				if (sharedPreferences.getBoolean("app_notification_vibrate",
						true)) {
					message |= Notification.DEFAULT_VIBRATE;

				}

				if ((sharedPreferences.getBoolean("app_notification_sound",
						true)) && (sound != -1)) {
					message |= Notification.DEFAULT_SOUND;

				}
				builder.setDefaults(message);
				Notification localNotification = builder.build();
				((NotificationManager) context
						.getSystemService(Context.NOTIFICATION_SERVICE)).notify(
						i, localNotification);
			}
		} catch (Throwable localThrowable) {
		}
	}

	/**
	 * Broadcasts the package name plus .intent.action.NOTFIY_MESSAGE, with click_message_type set
	 * to "click" or "dismiss" and the original message extras added. Receivers in the app learn of
	 * the tap or dismissal this way.
	 */
	private void sendNotificationClick(Context paramContext,
			Bundle paramBundle, String paramString2) {
		Intent localIntent = new Intent();
		localIntent.setAction(paramContext.getPackageName()
				+ ".intent.action.NOTFIY_MESSAGE");
		localIntent.putExtra(CLICK_MESSAGE_TYPE, paramString2);
		localIntent.putExtras(paramBundle);
		paramContext.sendBroadcast(localIntent);
	}

	/**
	 * Final, so subclasses always run under PushService.
	 */
	protected final Class getAgooService() {
		return PushService.class;
	}

	protected abstract void onError(Context paramContext, String paramString);

	protected final void onMessage(Context context, Intent intent) {
		try {
			String messageId = intent.getStringExtra("id");
			if (TextUtils.isEmpty(messageId)) {
				return;
			}
			String notify = intent.getStringExtra("notify");
			// No notify value, or "-1", marks a data message for the subclass instead of a
			// notification.
			if ((TextUtils.isEmpty(notify))
					|| (TextUtils.equals(notify, "-1"))) {
				onUserMessage(context, intent);
				return;
			}
			Bundle externsBundle = new Bundle();
			externsBundle.putString("id", messageId);
			String tmp = intent.getStringExtra("body");
			String taskId = intent.getStringExtra("task_id");
			if (!TextUtils.isEmpty(taskId)) {
				externsBundle.putString("task_id", taskId);
			}
			// A notification needs a non-empty body that parses as JSON with a non-empty title.
			// Otherwise the message is dropped without a callback.
			if (TextUtils.isEmpty(tmp))
				return;
			externsBundle.putString("body", tmp);
			JSONObject bodyJson = null;
			String title = null;
			try {
				bodyJson = new JSONObject(tmp);
				title = bodyJson.getString("title");
			} catch (Throwable localThrowable4) {
			}
			if (TextUtils.isEmpty(title))
				return;
			String ticker = null;
			try {
				ticker = bodyJson.getString("ticker");
			} catch (Throwable localThrowable5) {
			}
			// Ticker and text fall back to the title. For example, {"title":"A"} gives ticker "A"
			// and text "A".
			if (TextUtils.isEmpty(ticker))
				ticker = title;
			// text
			String text = null;
			try {
				text = bodyJson.getString("text");
				if (TextUtils.isEmpty(text))
					text = title;
			} catch (Throwable localThrowable6) {
			}
			if (TextUtils.isEmpty(text)) {
				text = title;
			}
			// url
			try {
				// The URL travels in the extras as message_uri, and onUserCommand opens it on a
				// click.
				String url = bodyJson.getString("url");
				if (!TextUtils.isEmpty(url)) {
					externsBundle.putString("message_uri",url);
				}
			} catch (Throwable localThrowable7) {

			}
			// sound
			int sound = -1;
			// Sound stays -1 when it is absent or not an int, which onNotification reads as no
			// sound.
			try {
				sound = bodyJson.getInt("sound");
			} catch (Exception localException3) {

			}
			onNotification(context, externsBundle, ticker, title, text, sound);
			return;
		} catch (Throwable localThrowable1) {
		}
	}

	protected abstract void onRegistered(Context paramContext,
			String paramString);

	protected abstract void onUnregistered(Context paramContext,
			String paramString);

	protected final void onUserCommand(Context context, Intent intent) {
		try {
			String command = intent.getStringExtra("command");
			if (TextUtils.isEmpty(command))
				return;
			// A dismissal is reported with status "9" and then broadcast as "dismiss".
			if (TextUtils.equals(command, "message_deleted")) {
				notifyMessage(context, intent.getStringExtra("id"),
						intent.getStringExtra("task_id"), "9");
				sendNotificationClick(context, intent.getExtras(),
						"dismiss");
			}
			// A tap is reported with status "8", broadcast as "click", and then the app is opened.
			if (TextUtils.equals(command, "message_readed")) {
				// 点击条目
				String messageId = intent.getStringExtra("id");
				String taskId = intent.getStringExtra("task_id");
				Log.d(TAG, "notification--read[messageId:" + messageId + "]");
				
				notifyMessage(context, messageId, taskId, "8");
				sendNotificationClick(context, intent.getExtras(),
						"click");

				Intent i = new Intent();
				String url = intent.getStringExtra("message_uri");
				if (!TextUtils.isEmpty(url)) {
					Log.d(TAG, "notification--[url:" + url + "]");
					// If setting the URL throws, the app's launch intent is used instead.
					try {
						i.setData(Uri.parse(url));
						i.setPackage(context.getPackageName());
					} catch(Exception e) {
						i = getPackageManager()
								.getLaunchIntentForPackage(context.getPackageName());
					}
				} else {
					i = getPackageManager()
							.getLaunchIntentForPackage(context.getPackageName());
				}
			
				// NEW_TASK is required because the activity is started from a service, not from an
				// activity.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					startActivity(i);
				} catch (Exception localException) {
					Log.v(TAG, "startActivity", localException);
				}
			}
		} catch (Throwable localThrowable) {
		}
	}

	protected abstract void onUserMessage(Context paramContext,
			Intent paramIntent);
}
