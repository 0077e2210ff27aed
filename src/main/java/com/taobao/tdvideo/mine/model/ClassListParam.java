/*
 * Request parameters for one page of the classes the user joined, sent as the CLASS_LIST api,
 * version 1.0.
 */
package com.taobao.tdvideo.mine.model;

import com.taobao.tdvideo.core.consts.ApiConst;
import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

/**
 * The classes the user joined, one page.
 */
@HttpParam(httpMethod = 1, name = ApiConst.CLASS_LIST, version = "1.0")
public class ClassListParam extends ApiParam {

    /**
     * Both paging values are kept as text, so callers convert the numbers first, for example "1"
     * and "20".
     */
    private String currentPage;
    private String pageSize;

    public ClassListParam(String currentPage, String pageSize) {
        this.currentPage = currentPage;
        this.pageSize = pageSize;
    }
}
