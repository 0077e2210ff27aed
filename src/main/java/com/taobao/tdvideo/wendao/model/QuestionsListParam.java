/*
 * Parameters for the newest-questions list API: a page number and lastRefreshTime, a long supplied
 * by the caller, both fixed by the constructor.
 */
package com.taobao.tdvideo.wendao.model;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

/**
 * 问答最新问题列表
 */

@HttpParam(httpMethod = 1, name = "mtop.taobao.tbdx.ask.wendao.question.newlist", version = "1.0")
public class QuestionsListParam extends ApiParam {

    int page;
    long lastRefreshTime;

    public QuestionsListParam(int page, long lastRefreshTime) {
        this.page = page;
        this.lastRefreshTime = lastRefreshTime;
    }
}
