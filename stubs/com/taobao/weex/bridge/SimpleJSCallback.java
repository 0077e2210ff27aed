/* Stand-in for the Weex renderer SDK (com.taobao.weex, not served by any registry): the callback a
 * page passes by id to a module method. There is no JS engine, so every answer is kept in order
 * (getAnswers) and logged. After invoke the callback is spent; invokeAndKeepAlive keeps it open. */
package com.taobao.weex.bridge;

import com.taobao.weex.utils.WXLogUtils;

import java.util.ArrayList;
import java.util.List;

public class SimpleJSCallback implements JSCallback {
    private final String mInstanceId;
    private final String mCallbackId;
    private final List<Object> mAnswers = new ArrayList<>();
    private boolean mSpent;

    public SimpleJSCallback(String instanceId, String callbackId) {
        mInstanceId = instanceId;
        mCallbackId = callbackId;
    }

    @Override
    public synchronized void invoke(Object data) {
        answer(data);
        mSpent = true;
    }

    @Override
    public synchronized void invokeAndKeepAlive(Object data) {
        answer(data);
    }

    private void answer(Object data) {
        if (mSpent) {
            WXLogUtils.w("SimpleJSCallback", "callback " + mCallbackId + " already invoked");
            return;
        }
        mAnswers.add(data);
        WXLogUtils.d("SimpleJSCallback", "instance " + mInstanceId + " callback " + mCallbackId + " <- " + data);
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public String getCallbackId() {
        return mCallbackId;
    }

    public synchronized List<Object> getAnswers() {
        return new ArrayList<>(mAnswers);
    }
}
