/*
 * Holds the single numeric id sent with the question down-shelf API call named in its HttpParam
 * annotation.
 */
package com.taobao.tdvideo.wendao.question.model;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

@HttpParam(name = "mtop.taobao.tbdx.ask.wendao.question.downshelf",
      version = "1.0",
      httpMethod = 2)
public class DownShelfParam extends ApiParam {
    private long id;
    public DownShelfParam(long id) {
        this.id = id;
    }
}
