/* Stand-in for the push SDK's notification-click screen (not served by any registry). A tapped push
 * notification starts the app's subclass with the message in the extras ("body", and "id",
 * "task_id", "type", "message_source" as the push client put them, see PushPoller). onCreate and
 * onNewIntent hand a copy of those extras to onMessage(Intent) when a body is present. Closing the
 * screen is left to the subclass. */
package com.taobao.agoo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

public class BaseNotifyClickActivity extends Activity {
    private static final String TAG = "BaseNotifyClickActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleClick(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleClick(intent);
    }

    private void handleClick(Intent intent) {
        if (intent == null) {
            return;
        }
        String body = intent.getStringExtra("body");
        if (TextUtils.isEmpty(body)) {
            Log.d(TAG, "no message in " + intent);
            return;
        }
        Intent message = new Intent();
        if (intent.getExtras() != null) {
            message.putExtras(intent.getExtras());
        }
        onMessage(message);
    }

    /** Called with the clicked message (its extras); the stand-in only logs the click. */
    public void onMessage(Intent intent) {
        Log.d(TAG, "notification clicked: " + (intent == null ? null : intent.getStringExtra("id")));
    }
}
