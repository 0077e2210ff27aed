/* Stand-in for the Weex renderer SDK (com.taobao.weex, not served by any registry). */
package com.taobao.weex.common;

public enum WXRenderStrategy {
    APPEND_ASYNC,
    APPEND_ONCE
}
