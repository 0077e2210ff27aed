/* Stand-in for the Wangxin (mobileim) open SDK (not served by any registry): a plain text message. */
package com.alibaba.mobileim.sdk.openapi;

public class WWTextMessage extends WWMessage {
}
