/*
 * Generic response wrapper holding a numeric code, where zero means success, a message, paging
 * fields and a typed result payload.
 */
package com.taobao.tdvideo.core.model;

public class ApiModel<T> implements Model {

    public int code;
    public String msg;
    public int page;
    public int pageSize;
    public T result;

    public boolean isSuccess() {
        return code == 0;
    }

    public boolean hasResult() {
        // Needs both a zero code and a non-null result.
        return isSuccess() && result != null;
    }

    @Override
    public String toString() {
        return "ApiModel{" +
                "code=" + code +
                ", errorMsg='" + msg + '\'' +
                ", data=" + result +
                '}';
    }
}
