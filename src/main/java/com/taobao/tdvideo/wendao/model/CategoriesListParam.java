/*
 * Field-free parameter object that names the categories list API and httpMethod 1 through its
 * annotation.
 */
package com.taobao.tdvideo.wendao.model;

import com.taobao.tdvideo.core.http.annotaion.HttpParam;
import com.taobao.tdvideo.core.model.ApiParam;

@HttpParam(httpMethod = 1, name = "mtop.taobao.tbdx.ask.wendao.categories.list", version = "1.0")
public class CategoriesListParam extends ApiParam{
}
