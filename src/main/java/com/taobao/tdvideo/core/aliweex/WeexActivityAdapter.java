/*
 * Interface with no methods, so implementing it adds a type and no behaviour.
 */
package com.taobao.tdvideo.core.aliweex;

public interface WeexActivityAdapter {
}
