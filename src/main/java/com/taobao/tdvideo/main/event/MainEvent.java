/*
 * Declares one public static final int constant, GOTO_TAB, equal to 10.
 */
package com.taobao.tdvideo.main.event;

public class MainEvent {
    public static final int GOTO_TAB = 10;
}
