/*
 * Request body for a keyword question search: the HttpParam annotation names the remote API and
 * its version, and the two fields carry the keywords and the page number.
 */
package com.taobao.tdvideo.wendao.search.model;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

/**
 * 问答关键字查询
 */
@HttpParam(httpMethod = 1, name = "mtop.taobao.tbdx.ask.wendao.question.search", version = "1.0")
public class SearchListParam extends ApiParam {

    String keyWords;
    int page;

    public SearchListParam(String keyWords, int page) {
        this.keyWords = keyWords;
        this.page = page;
    }
}
