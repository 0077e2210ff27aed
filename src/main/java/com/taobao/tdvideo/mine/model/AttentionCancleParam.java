/*
 * Request parameters that cancel the follow of one lecturer, sent as the ATTENTION_LECTRUE_CANCEL
 * api, version 1.0.
 */
package com.taobao.tdvideo.mine.model;

import com.taobao.tdvideo.core.consts.ApiConst;
import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

/**
 * Cancels the follow of a lecturer.
 */
@HttpParam(httpMethod = 1, name = ApiConst.ATTENTION_LECTRUE_CANCEL, version = "1.0")
public class AttentionCancleParam extends ApiParam {

    /**
     * Kept as text; the long constructor converts it with String.valueOf, so 12345L becomes
     * "12345" and both constructors send the same value.
     */
    private String lecturerId;

    public AttentionCancleParam(String lecturerId) {
        this.lecturerId = lecturerId;
    }

    public AttentionCancleParam(long lecturerId) {
        this(String.valueOf(lecturerId));
    }
}
