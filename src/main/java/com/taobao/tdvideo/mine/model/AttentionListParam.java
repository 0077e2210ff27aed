/*
 * Request parameters for one page of the followed-lecturer list, sent as the MINE_ATTENTION_LIST
 * api, version 1.0.
 */
package com.taobao.tdvideo.mine.model;

import com.taobao.tdvideo.core.consts.ApiConst;
import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

@HttpParam(httpMethod = 1, name = ApiConst.MINE_ATTENTION_LIST, version = "1.0")
public class AttentionListParam extends ApiParam {

    /**
     * The number of the list page to fetch.
     */
    private int page;

    public AttentionListParam(int page) {
        this.page = page;
    }
}
