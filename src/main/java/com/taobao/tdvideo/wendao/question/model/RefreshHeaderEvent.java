/*
 * Event carrying either an attention flag or a lecturer reply object for refreshing a header. Each
 * constructor sets at most one field, and the no-argument one leaves attention false and
 * replyLecture null.
 */
package com.taobao.tdvideo.wendao.question.model;

import com.taobao.tdvideo.before.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.core.model.DataModel;

public class RefreshHeaderEvent extends DataModel {
    public boolean attention;
    public ReplyInfo.ReplyLecture replyLecture;

    public RefreshHeaderEvent() {
    }

    public RefreshHeaderEvent(boolean attention) {
        this.attention = attention;
    }

    public RefreshHeaderEvent(ReplyInfo.ReplyLecture replyLecture) {
        this.replyLecture = replyLecture;
    }
}
