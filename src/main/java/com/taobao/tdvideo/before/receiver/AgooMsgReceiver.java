/*
 * Turns an incoming push-message broadcast into a system notification. onReceive accepts only the
 * app's agoo message action carrying an AgooMessage extra. showNotification wraps that message in
 * a one-shot broadcast to AgooMsgHandlerReceiver, which runs when the user taps the notification.
 */
package com.taobao.tdvideo.before.receiver;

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
import com.taobao.tdvideo.core.utils.OsUtils;

import java.io.Serializable;

/**
 * 收到推送消息的广播接收器
 */
public class AgooMsgReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception, including one from a null intent, is swallowed, so a bad broadcast shows
        // nothing.
        try {
            String action = intent.getAction();
            if (TextUtils.equals(action, "action.com.taobao.tdvideo.agoo.msg")) {
                Serializable serializable = intent.getSerializableExtra("agoo_msg_key");
                if (serializable instanceof AgooMessage) {
                    showNotification(context, (AgooMessage) serializable);
                }
            }
        } catch (Exception e) {

        }
    }

    private void showNotification(Context context, AgooMessage agooMessage) {
        // The current time cut down to an int serves as both the PendingIntent request code and
        // the notification id. Each message therefore gets its own pending intent and its own
        // notification instead of replacing the previous one.
        int requestId = (int) System.currentTimeMillis();

        //在通知栏内新消息显示
        Intent intent = new Intent(context, AgooMsgHandlerReceiver.class);
        intent.setAction("action.agoo.msg.handler");
        intent.putExtra("action_agoo_msg_handler_key", agooMessage);
        // FLAG_ONE_SHOT lets this pending intent be sent only once.
        PendingIntent pendingIntent =
                PendingIntent.getBroadcast(context, requestId ,intent, PendingIntent.FLAG_ONE_SHOT);


        NotificationCompat.Builder nb =
                new NotificationCompat.Builder(context)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true)
                        .setContentTitle(agooMessage.bodyTitle)
                        .setTicker(agooMessage.bodyTicker)
                        .setContentText(agooMessage.bodyText)
                        .setDefaults(Notification.DEFAULT_ALL)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setWhen(System.currentTimeMillis());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            nb.setSmallIcon(R.drawable.app_icon);
            try {
                // Only the special ROM at version V3.0.0 or V3.1.0 (compared ignoring case) keeps
                // the builder's standard layout. Every other device gets the custom layout with
                // icon, title and text.
                boolean is = OsUtils.isSpecialRom() && ("V3.0.0".equalsIgnoreCase(OsUtils.getRomVersion()) ||
                        "V3.1.0".equalsIgnoreCase(OsUtils.getRomVersion()));
                // 除上述系统版本外，使用自定义的通知布局
                if (!is) {
                    RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification);
                    contentView.setImageViewResource(R.id.icon, R.drawable.app_icon);
                    contentView.setTextViewText(R.id.title, agooMessage.bodyTitle);
                    contentView.setTextViewText(R.id.content, agooMessage.bodyText);
                    nb.setContent(contentView);
                }
            } catch (Exception e) {
                // A failure while building the custom layout leaves the standard layout in place.
                e.printStackTrace();
            }
        } else {
            nb.setSmallIcon(R.drawable.app_icon);
        }
        nb.setSmallIcon(R.drawable.app_icon);


        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // 发送提醒
        NotificationManagerCompat compat = NotificationManagerCompat.from(context);
        Notification notification = nb.build();
        // This assignment replaces every flag the builder set and keeps only auto-cancel and
        // ongoing-event.
        notification.flags = Notification.FLAG_AUTO_CANCEL | Notification.FLAG_ONGOING_EVENT;
        compat.notify(requestId, notification);
    }
}
