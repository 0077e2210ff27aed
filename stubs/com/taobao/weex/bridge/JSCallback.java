/* Stand-in for the Weex renderer SDK (com.taobao.weex, not served by any registry): the answer
 * channel a module method gets for a page's callback. */
package com.taobao.weex.bridge;

public interface JSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
