package com.taobao.tdvideo.wendao.question.model;

import com.taobao.tdvideo.core.model.DataModel;

/**
 * The constructor accepts any int; nothing here limits type to the three constants.
 */
public class OpenLectureEvent extends DataModel {
    public static final int ANSWER_DETAIL = 2;
    public static final int ASK = 1;
    public static final int LecturerKind = 3;

    /**
     * One of {@link #ASK}, {@link #ANSWER_DETAIL} or {@link #LecturerKind}.
     */
    public int type;

    public OpenLectureEvent(int type) {
        this.type = type;
    }
}
