/* Stand-in for the TOP SDK's HttpMethod (not served by any registry). */
package com.taobao.top.android.api;

public enum HttpMethod {
    GET, POST
}
