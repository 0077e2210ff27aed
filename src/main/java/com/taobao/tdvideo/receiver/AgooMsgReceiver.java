/*
 * Turns Agoo push broadcasts into system notifications. onReceive accepts only
 * AGOO_MSG_NOTIFICATION_ACTION intents whose "agoo_msg_key" extra is an AgooMessage.
 * popNotification then builds a notification from the message's title, ticker and text. Tapping it
 * fires a one-shot broadcast to AgooMsgHandlerReceiver that carries the same message under
 * "action_agoo_msg_handler_key".
 */
package com.taobao.tdvideo.receiver;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import com.alibaba.android.msgassistant.model.AgooMessage;
import com.taobao.tdvideo.R;

import java.io.Serializable;

/**
 * Agoo消息接收BroadCastReceiver.
 *
 */
public class AgooMsgReceiver extends BroadcastReceiver {

    public static final String AGOO_MSG_NOTIFICATION_ACTION = "action.com.taobao.tdvideo.agoo.msg";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception, including one from reading the serialized extra, is dropped, so a bad
        // broadcast shows nothing instead of crashing.
        try {

            // TextUtils.equals also copes with a null action, which simply fails the match.
            if (TextUtils.equals(intent.getAction(), AGOO_MSG_NOTIFICATION_ACTION)) {
                Serializable serializableObject = intent.getSerializableExtra("agoo_msg_key");
                // instanceof is false for a null or differently typed extra, so such intents are
                // ignored.
                if (serializableObject instanceof AgooMessage) {
                    AgooMessage agooMessage = (AgooMessage) serializableObject;
                    popNotification(context, agooMessage);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * 根据消息弹出通知，设置Intent。
     */
    private void popNotification(Context context, AgooMessage agooMessage) {

        // The cast keeps only the low 32 bits of the time, so the value may be negative. It serves
        // as both the PendingIntent request code and the notification id, so successive messages
        // get separate notifications.
        int notifyId = (int) System.currentTimeMillis();
        Intent msgIntent = new Intent(context, AgooMsgHandlerReceiver.class);
        msgIntent.setAction("action.agoo.msg.handler");
        msgIntent.putExtra("action_agoo_msg_handler_key", agooMessage);
        // FLAG_ONE_SHOT lets the tap broadcast be delivered only once.
        PendingIntent intent =
                PendingIntent.getBroadcast(context, notifyId, msgIntent,
                        PendingIntent.FLAG_ONE_SHOT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentIntent(intent);
        builder.setAutoCancel(true);
        builder.setContentTitle(agooMessage.bodyTitle);
        builder.setTicker(agooMessage.bodyTicker);
        builder.setContentText(agooMessage.bodyText);
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setPriority(Notification.PRIORITY_MAX);
        builder.setWhen(System.currentTimeMillis());

        // On API 21 and up, a separate small icon and the custom notification layout are used,
        // with app_icon, title and text set in it. Older versions show app_icon as the small icon
        // in the default layout.
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setSmallIcon(R.drawable.ic_notification);
            RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification);
            contentView.setImageViewResource(R.id.icon, R.drawable.app_icon);
            contentView.setTextViewText(R.id.title, agooMessage.bodyTitle);
            contentView.setTextViewText(R.id.content, agooMessage.bodyText);
            builder.setContent(contentView);
        } else {
            builder.setSmallIcon(R.drawable.app_icon);
        }

        msgIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        NotificationManagerCompat notificationManager =
                NotificationManagerCompat.from(context);
        Notification notification = builder.build();
        notificationManager.notify(notifyId, notification);
    }
}
