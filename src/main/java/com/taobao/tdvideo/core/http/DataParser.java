/*
 * Custom parser that sendRequestWithParser hands the raw response text.
 */
package com.taobao.tdvideo.core.http;

public interface DataParser<T> {
    T parser(String data);
}
