/* Stand-in for the remote-config SDK's listener (not served by any registry): told when a
 * namespace's configs are (re)loaded. */
package com.taobao.orange;

public interface OrangeConfigListenerV1 {
    void onConfigUpdate(String namespace, boolean isFromCache);
}
