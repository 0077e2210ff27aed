/* Stand-in for the push SDK's Meizu channel receiver (not served by any registry; the vendor push
 * service is not rebuilt). The Meizu push service broadcasts to the app's subclass:
 *  - "com.meizu.flyme.push.intent.MESSAGE" with the message text in the extra "message": it is
 *    handed, like any push message, to the app's intent service (<package>.TaobaoIntentService)
 *    through PushPoller.deliver, as an intent with "body" = the text, "message_source" = "meizu"
 *    and "id"/"task_id" copied when the broadcast has them;
 *  - "com.meizu.flyme.push.intent.REGISTER.FEEDBACK" with the device token in "registration_id"
 *    (or "pushid"): the token is kept in the preferences "agoo_vendor_token" under "meizu".
 * Other broadcasts are ignored. */
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.taobao.agoo.PushPoller;
import com.taobao.agoo.TaobaoBaseIntentService;

public class MeizuPushReceiver extends BroadcastReceiver {
    private static final String TAG = "MeizuPushReceiver";
    public static final String ACTION_MESSAGE = "com.meizu.flyme.push.intent.MESSAGE";
    public static final String ACTION_REGISTER = "com.meizu.flyme.push.intent.REGISTER.FEEDBACK";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (ACTION_MESSAGE.equals(action)) {
            String message = intent.getStringExtra("message");
            if (TextUtils.isEmpty(message)) {
                Log.d(TAG, "empty meizu message");
                return;
            }
            Intent push = new Intent();
            push.putExtra(TaobaoBaseIntentService.EXTRA_COMMAND, TaobaoBaseIntentService.COMMAND_MESSAGE);
            push.putExtra("body", message);
            push.putExtra("id", intent.getStringExtra("id"));
            push.putExtra("task_id", intent.getStringExtra("task_id"));
            push.putExtra("message_source", "meizu");
            PushPoller.deliver(context, push);
        } else if (ACTION_REGISTER.equals(action)) {
            String token = intent.getStringExtra("registration_id");
            if (TextUtils.isEmpty(token)) {
                token = intent.getStringExtra("pushid");
            }
            if (!TextUtils.isEmpty(token)) {
                context.getApplicationContext().getSharedPreferences("agoo_vendor_token", Context.MODE_PRIVATE)
                        .edit().putString("meizu", token).apply();
            }
            Log.d(TAG, "meizu token " + token);
        }
    }
}
