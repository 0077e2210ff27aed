/*
 * Turns a push-message broadcast into navigation: it reads an AgooMessage from the intent extra
 * under ACITON_AGOO_MSG_HANDLER_KEY and, if its extMaps holds a "detail" entry, opens
 * EntryActivity with that value as the intent's data URI.
 */
package com.taobao.tdvideo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.msgassistant.model.AgooMessage;
import com.taobao.tdvideo.EntryActivity;

public class AgooMsgHandlerReceiver extends BroadcastReceiver {

    public static final String ACITON_AGOO_MSG_HANDLER = "action.agoo.msg.handler";
    public static final String ACITON_AGOO_MSG_HANDLER_KEY = "action_agoo_msg_handler_key";


    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Object msg = null;
            try {
                // Deserialization can throw on a bad extra; any exception leaves msg null, so the
                // broadcast is ignored.
                msg = intent.getSerializableExtra(ACITON_AGOO_MSG_HANDLER_KEY);
            } catch (Exception e) { // avoid crash
            }
            if (msg instanceof AgooMessage) {
                AgooMessage content = (AgooMessage)msg;
                if (content.extMaps != null && content.extMaps.containsKey("detail")) {
                    String url = (String) content.extMaps.get("detail");
                    gotoPage(context, url);
                }
            }
        }
    }

    public void gotoPage(Context context, String url) {
        Intent intent = new Intent(context, EntryActivity.class);
        intent.setData(Uri.parse(url));
        // Needed because a receiver's Context is not an Activity, and starting an activity from
        // such a context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
