/*
 * Receives messages through the base intent service and adds no handling of its own.
 */
package com.taobao.tdvideo;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.msgassistant.BaseTaobaoIntentService;

public class TaobaoIntentService extends BaseTaobaoIntentService {

    @Override
    protected void onMessage(Context context, Intent intent) {
        // Passes every message straight to the parent's handler.
        super.onMessage(context, intent);
    }
}
