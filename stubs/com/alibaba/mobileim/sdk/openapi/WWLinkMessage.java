/* Stand-in for the Wangxin (mobileim) open SDK (not served by any registry): text with a link. */
package com.alibaba.mobileim.sdk.openapi;

public class WWLinkMessage extends WWMessage {
}
