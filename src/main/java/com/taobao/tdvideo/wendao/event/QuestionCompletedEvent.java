/*
 * Four enum constants naming kinds of question-completed event; the enum carries no data.
 */
package com.taobao.tdvideo.wendao.event;

public enum QuestionCompletedEvent {
    YOUXIUDAZHU, WENDAXIANGQING, DAZHUXIANGQING, MYQUESTIONLIST
}
