/*
 * Request parameter type with no fields; only its HttpParam annotation supplies the
 * categories-list API name and version.
 */
package com.taobao.tdvideo.core.model.wendao;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

@HttpParam(name = "mtop.taobao.tbdx.ask.wendao.categories.list", version = "1.0", httpMethod = 1)
public class CategoriesListParam extends ApiParam {
}
