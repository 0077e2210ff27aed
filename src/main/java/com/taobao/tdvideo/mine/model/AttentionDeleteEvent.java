package com.taobao.tdvideo.mine.model;

/**
 * Posted after a follow was cancelled; carries the row's own Attention so the list can remove it.
 */
public class AttentionDeleteEvent {
    public Attention attention;

    public AttentionDeleteEvent(Attention attention) {
        this.attention = attention;
    }
}
