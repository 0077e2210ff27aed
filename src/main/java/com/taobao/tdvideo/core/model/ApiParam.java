/*
 * Empty serializable base class, parameterized by an ApiModel subtype.
 */
package com.taobao.tdvideo.core.model;

public abstract class ApiParam<T extends ApiModel> implements Model {

}
