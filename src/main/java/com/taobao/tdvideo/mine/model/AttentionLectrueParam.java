/*
 * Request parameters that follow one lecturer, sent as the ATTENTION_LECTRUE api, version 1.0.
 */
package com.taobao.tdvideo.mine.model;

import com.taobao.tdvideo.core.consts.ApiConst;
import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

/**
 * Follows a lecturer.
 */
@HttpParam(httpMethod = 1, name = ApiConst.ATTENTION_LECTRUE, version = "1.0")
public class AttentionLectrueParam extends ApiParam {

    /**
     * Kept as text; the long constructor converts it with String.valueOf, so 12345L becomes
     * "12345" and both constructors send the same value.
     */
    private String lecturerId;

    public AttentionLectrueParam(String lecturerId) {
        this.lecturerId = lecturerId;
    }

    public AttentionLectrueParam(long lecturerId) {
        this(String.valueOf(lecturerId));
    }
}
