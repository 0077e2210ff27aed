/*
 * Integer codes for local events that report question-list loads: unanswered or answered, first or
 * later page, or an empty first page.
 */
package com.taobao.tdvideo.main.user.wenda.event;

public class ContentEvent {

    public static final int LOAD_UNANWSER_SUCCESS_EVENT = 2111;
    public static final int LOAD_ANWSERED_SUCCESS_EVENT = 2113;
    public static final int LOAD_UNANWSER_SUCCESS_MORE_EVENT = 2112;
    public static final int LOAD_ANWSERED_SUCCESS_MORE_EVENT = 2114;

    public static final int  UNANWSER_NO_DATA = 2118;
    public static final int  ANWSERED_NO_DATA = 2119;

}
