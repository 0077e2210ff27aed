/* Stand-in for the TaoLive SDK's message filter (not served by any registry): TBLiveVideoEngine
   hands a listener only the message types its filter accepts. */
package com.taobao.taolive.sdk.model.message;

public interface MessageTypeFilter {
    boolean filter(int messageType);
}
