/* Stand-in for the Laiwang share SDK's message (not served by any registry): what
 * LaiwangSharePlugin sets on it before sending. */
package com.laiwang.sdk.message;

public interface IILWMessage {
    void setAppkey(String appKey);

    void setMessageActiviy(String activity);
}
