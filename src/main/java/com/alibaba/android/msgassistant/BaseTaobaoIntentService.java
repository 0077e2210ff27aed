/*
 * Receives push callbacks from the Taobao base intent service and rebroadcasts them inside the
 * app. Message payloads are wrapped in an AgooMessage, broadcast to this package under the action
 * from Config, and then handed to AgooMsgManager. Registration and unregistration share one action
 * and differ only by the "command" extra.
 */
package com.alibaba.android.msgassistant;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.android.msgassistant.log.AgooLog;
import com.alibaba.android.msgassistant.manager.AgooMsgManager;
import com.alibaba.android.msgassistant.model.AgooMessage;
import com.taobao.agoo.TaobaoBaseIntentService;

public class BaseTaobaoIntentService extends TaobaoBaseIntentService{
    private static final String TAG = "BaseTaobaoIntentService";

    /**
     * Copies the persisted debug switch into AgooLog.DEBUG at construction; isDebug returns false
     * if the preference read throws.
     */
    public BaseTaobaoIntentService(){
        AgooLog.DEBUG = Config.getInstance().isDebug(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onMessage(Context context, Intent intent) {
        String content = intent.getStringExtra("body");
        AgooLog.d(TAG, "onMessage():[" + content + "]");

        // A missing or empty "body" extra drops the message, and nothing is broadcast.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        // getExtras() is non-null here, since a non-empty "body" extra was found.
        AgooLog.d("yjj", "TaobaoIntent onMessage:  intent content:" + intent.getExtras().toString());

        // 将消息转发给应用内的接收者
        String intentAction = Config.getInstance().getAgooReveiverAction(context);
        if (intentAction != null) {
            AgooMessage msg = new AgooMessage();
            msg = msg.createInstance(intent);
            Intent newIntent = new Intent(intentAction);
            // Restricting the broadcast to this package keeps the message inside the app.
            newIntent.setPackage(context.getPackageName());
            newIntent.putExtra("agoo_msg_key", msg);
            context.sendBroadcast(newIntent);
            // The manager gets the same message object, and only after the broadcast has been
            // sent.
            AgooMsgManager.getInstance().agooMsgArrived(msg);

            AgooLog.d("yjj", "yjj  taobao intentservice"+intent.toString());
        }
    }

    @Override
    protected void onError(Context context, String errorid) {
        AgooLog.d("yjj", "onError inBaseTaobaoIntentService--errorid:" + errorid);
    }

    @Override
    protected void onRegistered(Context context, String agooToken) {
        String intentAction = IntentActionBuilder.createIntentAction(context, "registered");
        if (intentAction != null) {
            Intent intent = new Intent(intentAction);
            intent.putExtra("command", "registered");
            AgooLog.d("yjj", "onRegistered in BaseTaobaoIntentService");
            context.sendBroadcast(intent);
        }
    }


    @Override
    protected void onUnregistered(Context context, String agooToken) {
        // Reuses the "registered" action, so receivers tell the two events apart by the "command"
        // extra; the token is not passed on.
        String intentAction = IntentActionBuilder.createIntentAction(context, "registered");
        if (intentAction != null) {
            Intent intent = new Intent(intentAction);
            intent.putExtra("command", "unregistered");
            AgooLog.d("yjj", "onUnregistered in BaseTaobaoIntentService");
            context.sendBroadcast(intent);
        }
    }
}
