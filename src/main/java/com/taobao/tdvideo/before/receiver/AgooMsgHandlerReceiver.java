/*
 * Receives the broadcast fired when the user taps a push notification built by AgooMsgReceiver,
 * and opens the page the message points to. A "detail" entry in the message's extra map is opened
 * as a URI. Otherwise, a "data" entry is passed to JumpReceiverPage as a JSON payload.
 */
package com.taobao.tdvideo.before.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.msgassistant.model.AgooMessage;

import org.json.JSONException;

public class AgooMsgHandlerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        AgooMessage message = null;

        // Any failure while reading the extra leaves message null, so the broadcast is ignored.
        try {
            Object obj = intent.getSerializableExtra("action_agoo_msg_handler_key");
            if (obj instanceof AgooMessage) {
                message = (AgooMessage) obj;
            }
        } catch (Exception e) {

        }

        if (message != null) {
            if (message.extMaps != null && message.extMaps.containsKey("detail")) {
                JumpReceiverPage.openUri(context, (String) message.extMaps.get("detail"));
            }
            else if (message.extMaps != null && message.extMaps.containsKey("data")) {
                    // A payload that is not valid JSON, or that lacks a required key, only prints
                    // its stack trace.
                    try {
                        JumpReceiverPage.openFromPayload(context, message.extMaps.getProperty("data"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
