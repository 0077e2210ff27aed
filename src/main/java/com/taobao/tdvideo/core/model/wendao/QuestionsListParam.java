/*
 * Request parameters for the question-list API named in its HttpParam annotation; page and
 * lastRefreshTime are package-private fields filled by the constructor, in that argument order.
 */
package com.taobao.tdvideo.core.model.wendao;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

@HttpParam(name = "mtop.taobao.tbdx.ask.wendao.question.newlist", version = "1.0", httpMethod = 1)
public class QuestionsListParam extends ApiParam {
    long lastRefreshTime;
    int page;

    public QuestionsListParam(int page, long lastRefreshTime) {
        this.page = page;
        this.lastRefreshTime = lastRefreshTime;
    }
}
