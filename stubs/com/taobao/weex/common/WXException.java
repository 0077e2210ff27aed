/* Stand-in for the Weex renderer SDK (com.taobao.weex, not served by any registry): thrown when a
 * module or component cannot be registered. */
package com.taobao.weex.common;

public class WXException extends Exception {
    public WXException(String msg) {
        super(msg);
    }
}
