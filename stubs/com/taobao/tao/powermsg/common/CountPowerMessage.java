/* Stand-in for the PowerMsg SDK's counter message (not served by any registry): value holds the
   topic's running totals by key, e.g. "dig" for likes. */
package com.taobao.tao.powermsg.common;

import java.util.Map;

public class CountPowerMessage extends PowerMessage {
    public static final int TYPE = 102;

    public Map<String, Long> value;

    public CountPowerMessage() {
        type = TYPE;
    }
}
