/*
 * Marker interface that makes every implementing model Serializable, with no methods.
 */
package com.taobao.tdvideo.core.model;

import java.io.Serializable;

public interface Model extends Serializable {

}
