/* Stand-in for the PowerMsg SDK's text (chat) message (not served by any registry). */
package com.taobao.tao.powermsg.common;

import java.util.Map;

public class TextPowerMessage extends PowerMessage {
    public static final int TYPE = 101;

    public String text;
    public Map<String, String> value;

    public TextPowerMessage() {
        type = TYPE;
    }
}
