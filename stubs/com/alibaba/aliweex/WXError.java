/* Stand-in for the AliWeex SDK (com.alibaba.aliweex, not served by any registry): an error an
 * adapter returns to the module that called it (null means success). */
package com.alibaba.aliweex;

public class WXError {
    public String result;
    public String message;

    public WXError() {
    }

    public WXError(String result, String message) {
        this.result = result;
        this.message = message;
    }
}
