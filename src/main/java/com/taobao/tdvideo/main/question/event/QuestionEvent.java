/*
 * Local event ids the question form raises after a submit reply: success, or an error carrying a
 * message.
 */
package com.taobao.tdvideo.main.question.event;

public class QuestionEvent {
    public static final int SUBMIT_SUCCESS = 4000;
    public static final int SUBMIT_TOOMORE_ERROR = 4001;
}
