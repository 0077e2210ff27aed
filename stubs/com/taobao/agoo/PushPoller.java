/* Part of the push SDK stand-in (no such class in the real SDK; push is not rebuilt). Instead of a
 * push connection, messages are fetched from the gateway: MtopGateway.call("mtop.push.msg.poll",
 * "1.0", {}, false) answers data.messages, an array of message objects. Each becomes an intent
 * (extras "command"="message"; "body" = the object's "body", else its "notification" — a string as
 * is, an object as JSON — else the whole object as JSON; "id" from "id"/"messageId"/"msgId";
 * "task_id" from "task_id"/"taskId"; "type" from "type"/"message_type_name";
 * "message_source"="accs") handed to the app's intent service
 * <package>.TaobaoIntentService through TaobaoBaseIntentService.dispatch, on the main looper; a
 * message whose "serviceId" names a service registered with ACCSManager goes to that service
 * instead (ACCSManager.deliverData, the "body" as UTF-8 data, "id" as data id).
 * start(..) polls every "agoo.poll.ms" milliseconds (system property, default 3000) on a daemon
 * thread; nothing is polled while "mtop.gateway" is unset. pollNow(context) polls once and
 * delivers on the calling thread (for tests). */
package com.taobao.agoo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.accs.ACCSManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.intf.MtopGateway;

public final class PushPoller {
    private static final String TAG = "PushPoller";
    public static final String API_POLL = "mtop.push.msg.poll";
    public static final String SERVICE_CLASS_SUFFIX = ".TaobaoIntentService";

    private static Thread sThread;
    private static volatile Context sContext;

    private PushPoller() {
    }

    /** Starts the polling thread once (later calls only update the context). */
    public static synchronized void start(Context context) {
        sContext = context.getApplicationContext();
        if (sThread != null) {
            return;
        }
        if (TextUtils.isEmpty(System.getProperty("mtop.gateway"))) {
            Log.d(TAG, "mtop.gateway not set: no push polling");
            return;
        }
        final Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                loop();
            }
        }, "push-poller");
        thread.setDaemon(true);
        sThread = thread;
        thread.start();
    }

    public static synchronized void stop() {
        Thread thread = sThread;
        sThread = null;
        if (thread != null) {
            thread.interrupt();
        }
    }

    public static synchronized boolean isRunning() {
        return sThread != null;
    }

    private static void loop() {
        while (true) {
            synchronized (PushPoller.class) {
                if (sThread != Thread.currentThread()) {
                    return;
                }
            }
            try {
                Thread.sleep(interval());
            } catch (InterruptedException e) {
                return;
            }
            try {
                final List<Intent> intents = fetch();
                if (!intents.isEmpty()) {
                    final Context context = sContext;
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            for (Intent intent : intents) {
                                deliver(context, intent);
                            }
                        }
                    });
                }
            } catch (RuntimeException e) {
                Log.w(TAG, "poll failed", e);
            }
        }
    }

    private static long interval() {
        try {
            long ms = Long.parseLong(System.getProperty("agoo.poll.ms", "3000").trim());
            return ms > 0 ? ms : 3000;
        } catch (NumberFormatException e) {
            return 3000;
        }
    }

    /** Polls once and delivers what came, on the calling thread. Returns the number of messages. */
    public static int pollNow(Context context) {
        List<Intent> intents = fetch();
        for (Intent intent : intents) {
            deliver(context, intent);
        }
        return intents.size();
    }

    static List<Intent> fetch() {
        List<Intent> intents = new ArrayList<Intent>();
        if (TextUtils.isEmpty(System.getProperty("mtop.gateway"))) {
            return intents;
        }
        JSONObject response = MtopGateway.call(API_POLL, "1.0", new HashMap<String, String>(), false);
        if (response == null) {
            return intents;
        }
        JSONArray ret = response.getJSONArray("ret");
        String first = ret == null || ret.isEmpty() ? "" : String.valueOf(ret.get(0));
        if (!first.startsWith("SUCCESS")) {
            Log.d(TAG, "poll answered " + first);
            return intents;
        }
        JSONObject data = response.getJSONObject("data");
        JSONArray messages = data == null ? null : data.getJSONArray("messages");
        if (messages == null) {
            return intents;
        }
        for (int i = 0; i < messages.size(); i++) {
            Object item = messages.get(i);
            if (item instanceof JSONObject) {
                intents.add(toIntent((JSONObject) item));
            } else if (item != null) {
                JSONObject wrapper = new JSONObject();
                wrapper.put("body", String.valueOf(item));
                intents.add(toIntent(wrapper));
            }
        }
        return intents;
    }

    static Intent toIntent(JSONObject message) {
        Intent intent = new Intent();
        intent.putExtra(TaobaoBaseIntentService.EXTRA_COMMAND, TaobaoBaseIntentService.COMMAND_MESSAGE);
        Object body = message.containsKey("body") ? message.get("body") : message.get("notification");
        String bodyText;
        if (body == null) {
            bodyText = message.toJSONString();
        } else if (body instanceof String) {
            bodyText = (String) body;
        } else {
            bodyText = JSON.toJSONString(body);
        }
        intent.putExtra("body", bodyText);
        intent.putExtra("id", firstString(message, "id", "messageId", "msgId"));
        intent.putExtra("task_id", firstString(message, "task_id", "taskId"));
        intent.putExtra("type", firstString(message, "type", "message_type_name"));
        intent.putExtra("message_source", "accs");
        intent.putExtra("serviceId", firstString(message, "serviceId"));
        return intent;
    }

    private static String firstString(JSONObject o, String... keys) {
        for (String key : keys) {
            Object v = o.get(key);
            if (v != null) {
                return String.valueOf(v);
            }
        }
        return null;
    }

    /** Tells the app's intent service that the device is registered under this token. */
    public static void deliverRegistered(Context context, String token) {
        Intent intent = new Intent();
        intent.putExtra(TaobaoBaseIntentService.EXTRA_COMMAND, TaobaoBaseIntentService.COMMAND_REGISTRATION);
        intent.putExtra(TaobaoBaseIntentService.EXTRA_REGISTRATION_ID, token);
        deliver(context, intent);
    }

    /** Runs the app's intent service callback for this intent (a new service object, as the
     * service would be created for a started intent). */
    public static void deliver(Context context, Intent intent) {
        if (context == null) {
            Log.w(TAG, "no context: message dropped");
            return;
        }
        String serviceId = intent.getStringExtra("serviceId");
        if (serviceId != null && ACCSManager.deliverData(context, serviceId, intent.getStringExtra("id"),
                intent.getStringExtra("body").getBytes(StandardCharsets.UTF_8))) {
            return;
        }
        TaobaoBaseIntentService service = createService(context);
        if (service == null) {
            return;
        }
        Context app = context.getApplicationContext();
        intent.setClassName(app.getPackageName(), service.getClass().getName());
        service.dispatch(app, intent);
    }

    private static TaobaoBaseIntentService createService(Context context) {
        String name = context.getPackageName() + SERVICE_CLASS_SUFFIX;
        try {
            Class<?> c;
            try {
                c = Class.forName(name, true, PushPoller.class.getClassLoader());
            } catch (ClassNotFoundException e) {
                c = Class.forName(name, true, context.getClassLoader());
            }
            return (TaobaoBaseIntentService) c.newInstance();
        } catch (Exception e) {
            Log.w(TAG, "no push intent service " + name + ": " + e);
            return null;
        }
    }
}
