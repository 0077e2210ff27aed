/* Stand-in for the PowerMsg SDK's message receiver (not served by any registry): registered per
   biz code with PowerMsgService.registerDispatcher, it gets the messages of subscribed topics. */
package com.taobao.tao.powermsg.common;

public interface IPowerMsgDispatcher {
    void onDispatch(PowerMessage message);

    void onError(int code, Object extra);
}
