/* Stand-in for the push SDK's service base class (not served by any registry). The push client
 * hands it intents whose extra "command" says what happened: "message" (the message in the extras
 * "body", "id", "task_id", "type", "message_source"), "error" (extra "error"), "registration" or
 * "unregistered" (extra "registration_id"). As a started service it dispatches in onHandleIntent;
 * the stand-in client (PushPoller) calls dispatch(..) directly. */
package com.taobao.agoo;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class TaobaoBaseIntentService extends IntentService {
    public static final String EXTRA_COMMAND = "command";
    public static final String COMMAND_MESSAGE = "message";
    public static final String COMMAND_ERROR = "error";
    public static final String COMMAND_REGISTRATION = "registration";
    public static final String COMMAND_UNREGISTERED = "unregistered";
    public static final String EXTRA_ERROR = "error";
    public static final String EXTRA_REGISTRATION_ID = "registration_id";

    public TaobaoBaseIntentService() {
        super("TaobaoBaseIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        dispatch(getApplicationContext(), intent);
    }

    /** Calls the callback that the intent's "command" names. */
    public final void dispatch(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String command = intent.getStringExtra(EXTRA_COMMAND);
        if (COMMAND_ERROR.equals(command)) {
            onError(context, intent.getStringExtra(EXTRA_ERROR));
        } else if (COMMAND_REGISTRATION.equals(command)) {
            onRegistered(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
        } else if (COMMAND_UNREGISTERED.equals(command)) {
            onUnregistered(context, intent.getStringExtra(EXTRA_REGISTRATION_ID));
        } else {
            onMessage(context, intent);
        }
    }

    protected abstract void onMessage(Context context, Intent intent);

    protected abstract void onError(Context context, String errorId);

    protected abstract void onRegistered(Context context, String registrationId);

    protected abstract void onUnregistered(Context context, String registrationId);
}
