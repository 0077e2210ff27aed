/*
 * Local event ids for the reply screens. REPLY_ALL carries a loaded ReplyInfo, and the SUBMIT pair
 * reports the outcome of submitting an answer.
 */
package com.taobao.tdvideo.main.reply;

public class ReplyEvent {
    public static final int REPLY_ALL = 1919;
    public static final int REPLY_NULL = 1920;
    public static final int REPLY_ZAN = 1921;
    public static final int REPLY_CANCLEZAN = 1922;

    public static final int SUBMIT_SUCCESS = 1930;
    public static final int SUBMIT_TOOMORE_ERROR = 1931;

    public static final int CALL_REPLYACTIVITY = 1932;
}
