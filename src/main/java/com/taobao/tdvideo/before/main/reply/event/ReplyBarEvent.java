/*
 * Event object carrying a single boolean, enabled, fixed when it is constructed.
 */
package com.taobao.tdvideo.before.main.reply.event;

public class ReplyBarEvent {
    public boolean enabled;

    public ReplyBarEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
